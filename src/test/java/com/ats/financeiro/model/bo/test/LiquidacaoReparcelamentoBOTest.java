/*
 * Tests LiquidacaoReparcelamentoBOImpl with a real LiquidacaoDocumentoServiceImpl and jMock mocks
 * for the DAO, the other BOs, the contas-a-receber parameters and the access service. setUp builds
 * a card sale with two receivables that share one origin payment, one card return per receivable,
 * and an adjustment action that asks for re-installment under a new plan. setUp allows all the
 * lookups. The writes are expected only where a test declares them with oneOf, so any unplanned
 * call to inclui fails as an unexpected invocation. One test follows the full re-installment; the
 * other removes the plan and expects a validation error before anything is written.
 */
package com.ats.financeiro.model.bo.test;

import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.bo.FinanciamentoBO;
import com.ats.financeiro.model.bo.LiquidacaoDocumentoLoteBO;
import com.ats.financeiro.model.bo.RetornoCartaoBO;
import com.ats.financeiro.model.bo.impl.LiquidacaoReparcelamentoBOImpl;
import com.ats.financeiro.model.dao.LiquidacaoReparcelamentoDAO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.LiquidacaoReparcelamento;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.RetornoCartao;
import com.ats.financeiro.model.pojo.auxiliar.AjusteConciliacaoAcao;
import com.ats.financeiro.model.pojo.enumeration.TipoLiquidacao;
import com.ats.financeiro.service.impl.LiquidacaoDocumentoServiceImpl;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Iterator;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

/**
 * Re-installment of a card sale from a reconciliation adjustment, through the BO and the
 * liquidation service it builds the liquidation with.
 */
public class LiquidacaoReparcelamentoBOTest extends TestCase {

	/**
	 * A new Mockery is made in each setUp, so expectations added by one test never carry over to
	 * the next.
	 */
	private Mockery mockery;
	private LiquidacaoReparcelamentoBOImpl<LiquidacaoReparcelamento> bo;
	private RetornoCartaoBO<RetornoCartao> retornoCartaoBO;
	private LiquidacaoDocumentoLoteBO<LiquidacaoDocumento> loteBO;
	private LiquidacaoReparcelamentoDAO<LiquidacaoReparcelamento> dao;
	private AjusteConciliacaoAcao acao;
	private RetornoCartao parcela1;
	private RetornoCartao parcela2;
	private DocumentoReceber receber1;
	private DocumentoReceber receber2;
	private PlanoFinanceira planoOriginal;
	private PlanoFinanceira planoNovo;

	@SuppressWarnings("unchecked")
	@Override
	protected void setUp() throws Exception {
		mockery = new Mockery();
		retornoCartaoBO = mockery.mock(RetornoCartaoBO.class);
		loteBO = mockery.mock(LiquidacaoDocumentoLoteBO.class);
		dao = mockery.mock(LiquidacaoReparcelamentoDAO.class);
		final FinanciamentoBO<Financiamento> financiamentoBO = mockery.mock(FinanciamentoBO.class);
		final DocumentoBO<Documento> documentoBO = mockery.mock(DocumentoBO.class);
		final ParametroContasReceber parametro = mockery.mock(ParametroContasReceber.class);
		final AcessoService<Permissao> acessoService = mockery.mock(AcessoService.class);

		// The service is real so that the liquidation it builds can be inspected; only the
		// collaborators it uses are mocked.
		LiquidacaoDocumentoServiceImpl servico = new LiquidacaoDocumentoServiceImpl();
		servico.setDocumentoBO(documentoBO);
		servico.setParametroContasReceber(parametro);
		servico.setAcessoService(acessoService);

		bo = new LiquidacaoReparcelamentoBOImpl<LiquidacaoReparcelamento>();
		bo.setDao(dao);
		bo.setRetornoCartaoBO(retornoCartaoBO);
		bo.setFinanciamentoBO(financiamentoBO);
		bo.setLiquidacaoDocumentoService(servico);
		bo.setLiquidacaoDocumentoLoteBO(loteBO);

		// Both receivables point to the same NumDocOrig, whose Pagamento is the key that
		// financiamentoBO uses to find the original financing and plan.
		final Pagamento pagamentoVenda = new Pagamento();
		NumDocOrig origem = new NumDocOrig();
		origem.setPagamento(pagamentoVenda);
		receber1 = receber("V1-01", origem);
		receber2 = receber("V1-02", origem);
		// Each return carries a net value of 48.50, and its movement date becomes the due date of
		// one new installment.
		parcela1 = parcela(receber1, "10/04/2015");
		parcela2 = parcela(receber2, "10/05/2015");
		// Only the first return carries the installment count, and the action names only that
		// return; this count is what the record keeps as the original count.
		parcela1.setQuantidadeParcelas(2);

		planoOriginal = new PlanoFinanceira();
		final Financiamento financiamento = new Financiamento();
		financiamento.setPlano(planoOriginal);
		planoNovo = new PlanoFinanceira();
		planoNovo.setAdmCartaoFinanceira(new AdmCartaoFinanceira());

		acao = new AjusteConciliacaoAcao();
		acao.setRetorno(parcela1);
		acao.setReparcela(true);
		acao.setPlano(planoNovo);

		mockery.checking(new Expectations() {{
			// The action refers only to parcela1, and listaParcelas is the only place where
			// parcela2, and through it receber2, reaches the BO.
			allowing(retornoCartaoBO).listaParcelas(parcela1); will(returnValue(Arrays.asList(parcela1, parcela2)));
			allowing(financiamentoBO).referenteAoPagamento(pagamentoVenda); will(returnValue(financiamento));
			allowing(documentoBO).documentoAberto(with(any(Documento.class))); will(returnValue(true));
			// Each of the two receivables is 50.0 open, which adds up to the 100.0 liquidation
			// value checked below.
			allowing(documentoBO).valorEmAberto(with(any(Documento.class))); will(returnValue(50.0));
			allowing(documentoBO).valorPago(with(any(com.ats.financeiro.model.pojo.MovimentoDocumento.class))); will(returnValue(50.0));
			allowing(parametro).getFormaPagamentoReparcelamentoCartao(); will(returnValue(new FormaPagamento()));
			allowing(parametro).getSubCaixaConciliacaoCartao(); will(returnValue(new SubCaixa()));
			// The access date of 15/03/2015 comes before both card payment dates.
			allowing(acessoService).getDataAcesso(); will(returnValue(DateUtil.stringParaData("15/03/2015")));
			allowing(acessoService).getUsuario(); will(returnValue(new Usuario()));
			allowing(dao).valida(with(any(LiquidacaoReparcelamento.class))); will(returnValue(new ListaMensagens()));
		}});
	}

	private static DocumentoReceber receber(String codigo, NumDocOrig origem) {
		DocumentoReceber receber = new DocumentoReceber();
		receber.setCodigoDocumento(codigo);
		receber.setNumDocOrig(origem);
		return receber;
	}

	private static RetornoCartao parcela(DocumentoReceber receber, String dataPagamento) {
		RetornoCartao parcela = new RetornoCartao();
		parcela.setDocumento(receber);
		parcela.setDataMovimento(DateUtil.stringParaData(dataPagamento));
		parcela.setValorLiquido(new BigDecimal("48.50"));
		return parcela;
	}

	/**
	 * The open receivables of the sale are liquidated by a REPARCELAMENTO liquidation whose payment
	 * has one installment per card return, due on the operator's payment date; the record keeps
	 * both plans and both installment counts.
	 */
	public void testReparcelaCartao() {
		// Exactly one batch liquidation and one re-installment record must be written.
		mockery.checking(new Expectations() {{
			oneOf(loteBO).inclui(with(any(LiquidacaoDocumento.class)));
			oneOf(dao).inclui(with(any(LiquidacaoReparcelamento.class)));
		}});

		LiquidacaoReparcelamento reparcelamento = bo.reparcela(acao);

		// This is checked before the results are read, so a missing write is reported before any
		// value mismatch.
		mockery.assertIsSatisfied();
		LiquidacaoDocumento liquidacao = reparcelamento.getLiquidacaoGerada();
		assertEquals(TipoLiquidacao.REPARCELAMENTO, liquidacao.getTipoLiquidacao());
		// 2 receivables × 50.0 open = 100.0; there is one movement for each receivable.
		assertEquals(100.0, liquidacao.getValorLiquidacao(), 0.001);
		assertEquals(2, liquidacao.getMovimentos().size());
		FormaLiquidacao forma = liquidacao.getFormasLiquidacao().iterator().next();
		// The payment is the sum of the net card values, 2 × 48.50 = 97.0, not the 100.0 that was
		// open.
		assertEquals(97.0, forma.getValor(), 0.001);
		assertSame(forma.getPagamento(), reparcelamento.getPagamento());
		Iterator<Parcela> parcelas = reparcelamento.getPagamento().getParcelas().iterator();
		// The due dates follow the card returns in order: 10/04 for parcela1 and 10/05 for
		// parcela2.
		assertEquals(DateUtil.stringParaData("10/04/2015"), parcelas.next().getDataVencimento());
		assertEquals(DateUtil.stringParaData("10/05/2015"), parcelas.next().getDataVencimento());
		assertSame(planoOriginal, reparcelamento.getPlanoOriginal());
		assertSame(planoNovo, reparcelamento.getPlanoNovo());
		// The original count comes from parcela1; the new count equals the two returns that
		// listaParcelas gives back.
		assertEquals(Integer.valueOf(2), reparcelamento.getQuantidadeParcelasOriginal());
		assertEquals(Integer.valueOf(2), reparcelamento.getQuantidadeParcelasNova());
		// receber2 is reached only through the returns list, so this shows that the whole sale was
		// re-installed and not just the return named in the action.
		assertTrue(reparcelamento.getDocumentosReparcelados().contains(receber2));
	}

	/**
	 * No oneOf expectations are added here, so a write attempted before the validation fails would
	 * surface as an unexpected invocation rather than as the caught ValidationException.
	 */
	public void testSemPlanoNaoReparcela() {
		acao.setPlano(null);
		try {
			bo.reparcela(acao);
			fail("Reparcelou sem o plano novo.");
		} catch (ValidationException e) {
			// esperado
		}
		mockery.assertIsSatisfied();
	}
}
