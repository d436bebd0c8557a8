/*
 * Tests the card-payment reconciliation service against mocks whose answers are computed from
 * in-memory data. setUp loads receivable documents from an XStream XML resource, assigns them one
 * branch, and builds two card contracts for that branch. The listaDocumentosCartao stub returns
 * the documents matching a reconciliation's branch, movement date and installment number. The
 * valorEmAberto stub returns original value minus document discount. The test runs processa on
 * payment records loaded by key and checks four results in order through assertConciliacao. It
 * also requires every result to report no problems, and tearDown verifies the at-least-once
 * expectations.
 */
package com.ats.financeiro.service.impl.test;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV3;
import com.ats.arquivocartao.pojo.enumeration.TipoMovimentoCartao;
import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.FilialContratoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoPagamento;
import com.ats.financeiro.service.impl.ConciliacaoCartaoPagamentoServiceImpl;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.bo.BO;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ResourceUtil;
import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Invocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConciliacaoCartaoPagamentoServiceTest extends TestCase {

	private final static Logger logger = LoggerFactory.getLogger(ConciliacaoCartaoPagamentoServiceTest.class);

	private Mockery mockery;
	private ConciliacaoCartaoPagamentoServiceImpl service;
	private ExceptionTranslationService translator;
	private DocumentoReceberBO<DocumentoReceber> documentoReceberBO;
	private BO<FilialContratoCartao> filialContratoCartaoBO;
	private Filial filial;
	private List<DocumentoReceber> documentos;
	private List<FilialContratoCartao> filiaisContratoCartao;

//---------------------------------------------------------------------------------------------
	@Override
	protected void setUp() throws Exception {
		mockery = new Mockery();
		service = new ConciliacaoCartaoPagamentoServiceImpl();
		translator = mockery.mock(ExceptionTranslationService.class);
		documentoReceberBO = mockery.mock(DocumentoReceberBO.class);
		filialContratoCartaoBO = mockery.mock(BO.class, "filialContratoCartaoBO");
		filial = PessoaBuilder.pessoaPreenchida(Filial.class).comCnpj("32136113000105").constroi();
		// Every loaded document gets the same branch, so the branch comparison in the
		// listaDocumentosCartao stub can match documents against it.
		documentos = ResourceUtil.resourceListXStream(ConciliacaoCartaoPagamentoServiceTest.class, DocumentoReceber.class, "conciliacaoCartao.documentosReceber.xml");
		for (DocumentoReceber doc : documentos) {
			doc.setFilial(filial);
		}
		filiaisContratoCartao = new ArrayList<FilialContratoCartao>();
		// Two contract numbers give contracts with ids 1 and 2, both tied to the same branch.
		for (String numeroContrato : new String[] { "1002617054", "1023499280" }) {
			FilialContratoCartao fcc = new FilialContratoCartao();
			fcc.setId(filiaisContratoCartao.size() + 1L);
			fcc.setFilial(filial);
			fcc.setNumeroContrato(numeroContrato);
			filiaisContratoCartao.add(fcc);
		}
		service.setTranslator(translator);
		service.setDocumentoReceberBO(documentoReceberBO);
		service.setFilialContratoCartaoBO(filialContratoCartaoBO);
		mockery.checking(new Expectations() {
			{
				// allowing rather than atLeast means the test still passes if the translator is
				// never called.
				allowing(translator).toListaMensagens(with(any(Throwable.class)));
				will(MockUtil.failOnInvocation());
				atLeast(1).of(filialContratoCartaoBO).buscaTodos();
				will(returnValue(filiaisContratoCartao));
				// allowing lets processa call this lookup any number of times, including none.
				// Each call filters the loaded document list afresh.
				allowing(documentoReceberBO).listaDocumentosCartao(with(any(ConciliacaoCartaoPagamento.class)));
				will(MockUtil.executeFunction("Lista contas a receber correspondentes à data e nº de parcela do pagamento", new Function<Invocation, List<DocumentoReceber>>() {
					@Override
					public List<DocumentoReceber> apply(Invocation inv) {
						ConciliacaoCartaoPagamento conc = (ConciliacaoCartaoPagamento) inv.getParameter(0);
						List<DocumentoReceber> retorno = new ArrayList<DocumentoReceber>();
						for (DocumentoReceber doc : ConciliacaoCartaoPagamentoServiceTest.this.documentos) {
							// A document qualifies only when all three match: its branch, a due
							// date equal to the movement date, and a sequence equal to the
							// installment. For example, a reconciliation for 23/10/2013 with
							// installment 3 is expected to collect five documents.
							if (conc.getFilial().equals(doc.getFilial()) && conc.getDataMovimento().equals(doc.getDataVencimento()) && conc.getNumeroParcela() == doc.getSequencialParcela().intValue()) {
								retorno.add(doc);
							}
						}
						return retorno;
					}
				}));
				// This is atLeast(1), so the test fails if the service never asks for an open
				// value.
				atLeast(1).of(documentoReceberBO).valorEmAberto(with(any(DocumentoReceber.class)));
				will(MockUtil.executeFunction("Calcula o valor em aberto", new Function<Invocation, Double>() {
					@Override
					public Double apply(Invocation inv) {
						DocumentoReceber rec = (DocumentoReceber) inv.getParameter(0);
						// For a document with original 302.22 and discount 0, the open value is
						// 302.22 - 0 = 302.22.
						return NullUtil.doubleNotNull(rec.getValorOriginal()) - NullUtil.doubleNotNull(rec.getValorDescontoDocto());
					}
				}));
			}
		});
		super.setUp();
	}
//---------------------------------------------------------------------------------------------
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		mockery.assertIsSatisfied();
	}
//---------------------------------------------------------------------------------------------
	public void testCartaoCieloConfirmacao() {
		// Payment return records are loaded through the same shared loader, this time selected by
		// the key "cielo.payment".
		RetornoPagamentoCartaoV3[] dados = ConciliacaoCartaoServiceTest.carregaRetorno("cielo.pagamento");
		List<ConciliacaoCartao> processado = service.processa(dados);
		
		// The results are dumped as XML to the debug log so a failing run can be inspected.
		LogUtil.debugDumpXML(logger, "Resultado do processamento do pagamento", processado);
		
		// The assertions rely on result order, with installments 2, 3, 6 and 7 at indexes 0 to 3.
		assertEquals(4, processado.size());
		assertConciliacao(processado.get(0), filial, "23/10/2013", 2, 1, 1, 302.22, 302.22);
		// The returns total 1417.49 while the documents total 1417.48. The later isSemProblemas
		// check therefore requires this one-cent gap to still count as no problem.
		assertConciliacao(processado.get(1), filial, "23/10/2013", 3, 3, 5, 1417.49, 1417.48);
		assertConciliacao(processado.get(2), filial, "23/10/2013", 6, 1, 1, 393.4, 393.4);
		assertConciliacao(processado.get(3), filial, "23/10/2013", 7, 1, 1, 109.8, 109.8);
		
		for (ConciliacaoCartao conc : processado) {
			// Every result must be flagged as having no problems, including the one with the
			// one-cent difference.
			assertTrue(conc.isSemProblemas());
		}
	}
//---------------------------------------------------------------------------------------------
	private void assertConciliacao(ConciliacaoCartao conc, Filial filial, String dataMovimento, int numeroParcela, int quantidadeRetornos, int quantidadeDocumentos, double totalLiquidoRetornos, double totalLiquidoDocumentos) {
		// A result of any other ConciliacaoCartao subtype makes this cast throw
		// ClassCastException, failing the test.
		ConciliacaoCartaoPagamento cp = (ConciliacaoCartaoPagamento) conc;
		assertEquals("Operadora do cartão difere do esperado", TipoOperadoraCartao.CIELO, cp.getOperadora());
		assertEquals("Tipo de movimento do cartão difere do esperado", TipoMovimentoCartao.PAGAMENTO, cp.getTipoMovimento());
		assertEquals("Filial difere do esperado", filial, cp.getFilial());
		// The expected date is given as a dd/MM/yyyy string and parsed with DateUtil before
		// comparing.
		assertEquals("Data do momvimento difere do esperado", DateUtil.stringParaData(dataMovimento), cp.getDataMovimento());
		assertEquals("Número da parcela difere do esperado", numeroParcela, cp.getNumeroParcela());
		assertEquals("Quantidade de retornos difere do esperado", quantidadeRetornos, cp.getRetornos().size());
		assertEquals("Quantidade de documentos difere do esperado", quantidadeDocumentos, cp.getDocumentos().size());
		// The expected doubles pass through BigDecimalUtil.currency, so both totals are compared
		// in the same representation the service uses.
		assertEquals("Total líquido do retorno difere do esperado", BigDecimalUtil.currency(totalLiquidoRetornos), cp.getTotalLiquidoRetornos());
		assertEquals("Total líquido dos documentos difere do esperado", BigDecimalUtil.currency(totalLiquidoDocumentos), cp.getTotalLiquidoDocumentos());
	}
//---------------------------------------------------------------------------------------------
}
