/*
 * Tests the card-confirmation reconciliation service with jMock collaborators. setUp builds one
 * branch with a single card contract and injects mocks of the contract, receivable-document and
 * card-return BOs into a real service instance. Each mock method is expected at least once, and
 * tearDown verifies this. The single test passes card return records, loaded by key, to processa.
 * It then checks that processa returns five results and that every result is a
 * ConciliacaoCartaoConfirmacao. Because the document lookup always answers with an empty list, the
 * service never receives receivable documents here.
 */
package com.ats.financeiro.service.impl.test;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV3;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.bo.RetornoCartaoBO;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.FilialContratoCartao;
import com.ats.financeiro.model.pojo.RetornoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;
import com.ats.financeiro.service.impl.ConciliacaoCartaoConfirmacaoServiceImpl;
import com.ats.framework.model.bo.BO;
import com.ats.framework.service.util.ExceptionTranslationService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class ConciliacaoCartaoConfirmacaoServiceTest extends TestCase {

	private Mockery mockery;
	private ConciliacaoCartaoConfirmacaoServiceImpl service;
	private BO<FilialContratoCartao> filialContratoCartaoBO;
	private ExceptionTranslationService exceptionTranslationService;
	private DocumentoReceberBO<DocumentoReceber> documentoReceberBO;
	private RetornoCartaoBO<RetornoCartao> retornoCartaoBO;
	private Filial filial;
	private List<FilialContratoCartao> filiaisContratoCartao;
	private ContaBancaria contaBancaria;

//---------------------------------------------------------------------------------------------
	@Override
	protected void setUp() throws Exception {
		mockery = new Mockery();
		service = new ConciliacaoCartaoConfirmacaoServiceImpl();
		// The mock is made from the raw BO class, so the unchecked cast narrows it to the generic
		// field type.
		filialContratoCartaoBO = (BO<FilialContratoCartao>) mockery.mock(BO.class, "filialContratoCartaoBO");
		exceptionTranslationService = mockery.mock(ExceptionTranslationService.class);
		documentoReceberBO = mockery.mock(DocumentoReceberBO.class);
		retornoCartaoBO = mockery.mock(RetornoCartaoBO.class);
		// The branch gets a fixed CNPJ and id 1, so every contract built below points at this same
		// instance.
		filial = PessoaBuilder.pessoaPreenchida(Filial.class).comCnpj("32136113000105").constroi();
		filial.setId(1L);
		filiaisContratoCartao = new ArrayList<FilialContratoCartao>();
		// With a single contract number the loop runs once, and the contract id is list size plus
		// one, giving 1.
		for (String contrato : new String[] { "1002617054", }) {
			FilialContratoCartao fc = new FilialContratoCartao();
			fc.setId(filiaisContratoCartao.size() + 1L);
			fc.setFilial(filial);
			fc.setNumeroContrato(contrato);
			filiaisContratoCartao.add(fc);
		}
		// This empty account is the answer to every buscaBancoCorrespondente call.
		contaBancaria = new ContaBancaria();
		// The service must hold the mocks before processa runs; otherwise it would reach none of
		// the expectations below.
		service.setFilialContratoCartaoBO(filialContratoCartaoBO);
		service.setTranslator(exceptionTranslationService);
		service.setDocumentoReceberBO(documentoReceberBO);
		service.setRetornoCartaoBO(retornoCartaoBO);
		// Each of the three calls is atLeast(1), so the test fails in tearDown if processa skips
		// any of them. A call to any other method on these mocks fails at once under jMock's
		// default rules.
		mockery.checking(new Expectations() {
			{
				atLeast(1).of(filialContratoCartaoBO).buscaTodos();
				will(returnValue(filiaisContratoCartao));
				atLeast(1).of(documentoReceberBO).listaDocumentosCartao(with(any(ConciliacaoCartaoConfirmacao.class)));
				will(returnValue(Collections.emptyList()));
				atLeast(1).of(retornoCartaoBO).buscaBancoCorrespondente(with(any(RetornoPagamentoCartaoV3.class)));
				will(returnValue(contaBancaria));
			}
		});
		super.setUp();
	}
//---------------------------------------------------------------------------------------------
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		// The check runs after super.tearDown so the at-least-once expectations are judged on the
		// whole test.
		mockery.assertIsSatisfied();
	}
//---------------------------------------------------------------------------------------------
	public void testCartaoCieloConfirmacao() {
		// The return records come from the shared loader in ConciliacaoCartaoServiceTest, selected
		// by the key "cielo.confirmacao".
		RetornoPagamentoCartaoV3[] dados = ConciliacaoCartaoServiceTest.carregaRetorno("cielo.confirmacao");
		List<ConciliacaoCartao> processado = service.processa(dados);
		// An empty result would pass this loop trivially, so the size assertion after it is what
		// catches a missing output.
		for (ConciliacaoCartao conc : processado) {
			assertTrue(conc instanceof ConciliacaoCartaoConfirmacao);
		}
		assertEquals(5, processado.size());
	}
//---------------------------------------------------------------------------------------------
}
