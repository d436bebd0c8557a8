/*
 * Unit-tests DocumentoBOImpl with every collaborator replaced by a jMock mock, injected through
 * setters in setUp so each test starts from a fresh Mockery and business object. testInclui runs a
 * full inclusion and checks both the persistence, access and movement calls it makes and the
 * resulting net value. The rateio tests go through TesteRateio, a subclass that runs the
 * preparation step and both rateio validations in turn. It then hands the collected messages to
 * ValidationUtil.trataMensagens, whose ValidationException the tests treat as rejection.
 */
package com.ats.financeiro.model.bo.test;

import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.config.ParametroContas;
import com.ats.financeiro.model.bo.MoedaBO;
import com.ats.financeiro.model.bo.MovimentoDocumentoBO;
import com.ats.financeiro.model.bo.impl.DocumentoBOImpl;
import com.ats.financeiro.model.dao.DocumentoDAO;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.financeiro.model.pojo.DescontoDocumento;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.RateioCentroCusto;
import com.ats.financeiro.model.pojo.RateioContaCaixa;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentoBOTest extends TestCase {

	private final static Logger logger = LoggerFactory.getLogger(DocumentoBOTest.class);
	
	/**
	 * Recreated in setUp for every test, so expectations declared in one test never carry over to
	 * another.
	 */
	private Mockery mockery;
	private DocumentoBOImpl<Documento> bo;
	private MoedaBO<Moeda> moedaBO;
	private ParametroContas parametroContas;
	private DocumentoDAO<Documento> documentoDAO;
	private AcessoService<Permissao> acessoService;
	private ContaCaixaBO<ContaCaixa> contaCaixaBO;
	private MovimentoDocumentoBO<MovimentoDocumento> movimentoDocumentoBO;
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		
		mockery = new Mockery();
		bo = new DocumentoBOImpl<Documento>();
		
		moedaBO = mockery.mock(MoedaBO.class);
		parametroContas = mockery.mock(ParametroContas.class);
		documentoDAO = mockery.mock(DocumentoDAO.class);
		acessoService = mockery.mock(AcessoService.class);
		contaCaixaBO = mockery.mock(ContaCaixaBO.class);
		movimentoDocumentoBO = mockery.mock(MovimentoDocumentoBO.class);
		
		// The business object reaches its currency, default bank and carteira, persistence, access
		// and movement collaborators only through these setters. Any collaborator of
		// DocumentoBOImpl that these tests reach must also be mocked and set here.
		bo.setMoedaBO(moedaBO);
		bo.setParametroContas(parametroContas);
		bo.setDao(documentoDAO);
		bo.setAcessoService(acessoService);
		bo.setContaCaixaBO(contaCaixaBO);
		bo.setMovimentoDocumentoBO(movimentoDocumentoBO);
	}

	public void testInclui() {
		Documento doc = new Documento();
		doc.setFilial(new Filial());
		doc.setPessoa(new Pessoa());
		doc.setTipoDocumento(new TipoDocumento());
		doc.setDataEmissao(DateUtil.getDataAtual());
		doc.setDataVencimento(DateUtil.incrementaDia(DateUtil.getDataAtual(), 15));
		// Original value 1000 with two discounts of 100 below. Only descDoc1 is not excluded, so
		// the expected net value is 1000 - 100 = 900, checked at the end.
		doc.setValorOriginal(1000d);
		
		DescontoDocumento descDoc1 = new DescontoDocumento();
		descDoc1.setDescricao("Teste");
		descDoc1.setDataHora(new Date());
		descDoc1.setExcluido(false);
		descDoc1.setValorDesconto(new BigDecimal(100));
		
		DescontoDocumento descDoc2 = new DescontoDocumento();
		descDoc2.setDescricao("Teste");
		descDoc2.setDataHora(new Date());
		// Marked excluded, so this discount must not reduce the net value; counting it would give
		// 800 instead of the asserted 900.
		descDoc2.setExcluido(true);
		descDoc2.setValorDesconto(new BigDecimal(100));
		
		doc.setOutrosDescontos(new HashSet<DescontoDocumento>(CollectionUtil.listOf(descDoc1, descDoc2)));
		
		// atLeast(1) calls may repeat and exactly(1) calls must happen once. No Sequence is used,
		// so jMock checks only the counts, not the order, when assertIsSatisfied runs.
		mockery.checking(new Expectations() {{
			atLeast(1).of(moedaBO).moedaDefault(); will(returnValue(new Moeda()));
			atLeast(1).of(parametroContas).getBancoDefault(); will(returnValue(new Banco()));
			atLeast(1).of(parametroContas).getCarteiraDefault(); will(returnValue(new Carteira()));
			atLeast(1).of(documentoDAO).valida(doc); will(returnValue(new ListaMensagens()));
			// The DAO inclusion returns id 1, and the single altera call below expects the same
			// document to be written a second time during inclusion.
			exactly(1).of(documentoDAO).inclui(doc); will(returnValue(1L));
			exactly(1).of(acessoService).getDataAcesso(); will(returnValue(DateUtil.getDataAtual()));
			exactly(1).of(acessoService).getUsuario(); will(returnValue(new Usuario()));
			exactly(1).of(movimentoDocumentoBO).inclui(with(any(MovimentoDocumento.class)));
			// Both rateio lookups return empty lists, so inclusion finds no stored cost-center or
			// cash-account splits.
			exactly(1).of(documentoDAO).buscaRateiosCentroCusto(doc); will(returnValue(new ArrayList<>()));
			exactly(1).of(documentoDAO).buscaRateiosContaCaixa(doc); will(returnValue(new ArrayList<>()));
			exactly(1).of(documentoDAO).altera(doc);
		}});
		
		bo.inclui(doc);
		// Verifies every exactly and atLeast count before the computed value is checked.
		mockery.assertIsSatisfied();
		assertEquals(900d, doc.getValorLiquidoDocumento());
	}
	
	/**
	 * Testes do algoritmo de rateio: os percentuais dos rateios devem somar 100%,
	 * tolerando uma diferença de até 1 centavo.
	 */
	public void testRateio() {
		// The subclass is needed because it is the only way the test reaches the validation steps.
		// Only the currency and cash-account mocks are wired, matching the expectations declared
		// for this test.
		TesteRateio<Documento> teste = new TesteRateio<Documento>();
		teste.setMoedaBO(moedaBO);
		teste.setContaCaixaBO(contaCaixaBO);
		
		Documento doc = new Documento();
		doc.setValorOriginal(196.74);
		
		mockery.checking(new Expectations() {{
			atLeast(1).of(moedaBO).moedaDefault(); will(returnValue(new Moeda()));
			// Every cash-account lookup is answered by MockUtil.echo(), and desanexa is permitted
			// for any account.
			atLeast(1).of(contaCaixaBO).busca(with(any(ContaCaixa.class))); will(MockUtil.echo());
			atLeast(1).of(contaCaixaBO).desanexa(with(any(ContaCaixa.class)));
		}});
		
		RateioCentroCusto re1 = new RateioCentroCusto();
		re1.setCentroCusto(new CentroCusto());
		re1.setPercentual(new BigDecimal(100));
		
		ContaCaixa contaCaixa = new ContaCaixa();
		// This one account instance backs both cash rateios below.
		contaCaixa.setId(1l);
		
		RateioContaCaixa ra1 = new RateioContaCaixa();
		ra1.setContaCaixa(contaCaixa);
		ra1.setPercentual(new BigDecimal(50));
		
		RateioContaCaixa ra2 = new RateioContaCaixa();
		ra2.setContaCaixa(contaCaixa);
		ra2.setPercentual(new BigDecimal(50));
		
		// One cost-center rateio at 100% and two cash rateios at 50% each, so each group sums to
		// exactly 100 and validation must pass.
		doc.setRateiosCentroCusto(CollectionUtil.listOf(re1));
		doc.setRateiosContaCaixa(CollectionUtil.listOf(ra1, ra2));		
		
		try {
			teste.validaRateios(doc);
		} catch (ValidationException e) {
			String msg = "Não deveria ter apresentado erro, rateios atigem 100%";
			logger.error(msg, e);
			fail(msg + ": \n" + e.getMessage());
		}
		
		try {
			// Cost center at 101 and cash at 50 + 51 = 101 both exceed 100, so rejection is
			// expected.
			re1.setPercentual(new BigDecimal(101)); ra1.setPercentual(new BigDecimal(50)); ra2.setPercentual(new BigDecimal(51));
			teste.validaRateios(doc);
			fail("Deveria ter apresentado erro, ja que os rateios atigem mais que 100%");
		} catch (ValidationException e) {
			logger.debug("Apresentou erro como esperado", e);
		}
		
		try {
			// Shortfall from 100 is 100 - 99.9898 = 0.0102 in each group, beyond one cent, so
			// rejection is expected. new BigDecimal(double) keeps the double's exact binary value
			// rather than the decimal literal.
			re1.setPercentual(new BigDecimal(99.9898)); ra1.setPercentual(new BigDecimal(50)); ra2.setPercentual(new BigDecimal(49.9898));
			teste.validaRateios(doc);
			fail("Deveria ter apresentado erro ja que a diferença é maior que 1 centavo.");
		} catch (ValidationException e) {
			logger.debug("Apresentou erro como esperado", e);
		}
		
		try {
			// Shortfall here is 100 - 99.9949 = 0.0051 in each group, within the tolerance, so
			// both groups must be accepted.
			re1.setPercentual(new BigDecimal(99.9949)); ra1.setPercentual(new BigDecimal(50)); ra2.setPercentual(new BigDecimal(49.9949));
			teste.validaRateios(doc);
		} catch (ValidationException e) {
			String msg = "Não deveria ter apresentado erro ja que a diferença é igual a 1 centavo.";
			logger.error(msg, e);
			fail(msg);
		}
	}
	
	/**
	 * Quando houver um caixa único deverá automaticamente ter o valor setado com o valor líquido
	 * do documento.
	 */
	public void testCaixaSemRateio() {
		TesteRateio<Documento> teste = new TesteRateio<Documento>();
		teste.setMoedaBO(moedaBO);
		teste.setContaCaixaBO(contaCaixaBO);
		
		Documento doc = new Documento();
		doc.setValorOriginal(196.74);
		doc.setValorDescontoDocto(20d);
		// Net value 196.74 - 20 = 176.74, set directly here; this is what the single cash rateio
		// is expected to receive.
		doc.setValorLiquidoDocumento(doc.getValorOriginal() - doc.getValorDescontoDocto());
		
		mockery.checking(new Expectations() {{
			atLeast(1).of(moedaBO).moedaDefault(); will(returnValue(new Moeda()));
			atLeast(1).of(contaCaixaBO).busca(with(any(ContaCaixa.class))); will(MockUtil.echo());
			atLeast(1).of(contaCaixaBO).desanexa(with(any(ContaCaixa.class)));
		}});
		
		// No cost-center rateio is set. This single cash entry at 100% has no value of its own
		// until validation runs.
		RateioContaCaixa caixaUnico = new RateioContaCaixa();
		caixaUnico.setContaCaixa(new ContaCaixa());
		caixaUnico.setPercentual(BigDecimalUtil.CEM);
		
		doc.setRateiosContaCaixa(CollectionUtil.listOf(caixaUnico));
		teste.validaRateios(doc);
		
		// validaRateios filled in the value: 100% of 176.74 gives 176.74, and the percentage stays
		// at 100.
		assertEquals(doc.getValorLiquidoDocumento(), caixaUnico.getValor().doubleValue());
		assertEquals(BigDecimalUtil.CEM, caixaUnico.getPercentual());
	}

	/**
	 * Apenas para teste do rateio.
	 */
	private class TesteRateio<Pojo extends Documento> extends DocumentoBOImpl<Pojo> {

		private static final long serialVersionUID = 3611677503699029479L;

		/**
		 * Collects cost-center and cash-account messages into one list before handing them on
		 * together. As a result, a failure in either group produces a single rejection covering
		 * both.
		 */
		public void validaRateios(Pojo pojo) {
			ListaMensagens msg = new ListaMensagens();
			
			preparacao(pojo);
			validaRateioCentroCusto(pojo, msg);
			validaRateioContaCaixa(pojo, msg);
			
			ValidationUtil.trataMensagens(msg);			
		}
		
	}
}
