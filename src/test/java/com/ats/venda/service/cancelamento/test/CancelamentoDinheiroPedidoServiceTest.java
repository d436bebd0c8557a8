/*
 * Unit tests for cancelling a cash order payment, with jMock mocks standing in for access,
 * configuration and cash-opening collaborators. setUp builds fresh mocks and injects them before
 * each test. Each cancel test first calls addExpectation for the branch and user stubs, then adds
 * branch-specific stubs, cancels a blank payment and verifies the mockery. Both cancel tests
 * switch only the till-closing flag. The integration-info test uses an unwired instance and checks
 * that no cash, receivable or bank movement is reported.
 */
package com.ats.venda.service.cancelamento.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.auxiliar.InformacaoIntegracaoRetaguarda;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.venda.model.bo.caixa.AberturaCaixaBO;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService;
import com.ats.venda.service.cancelamento.impl.CancelamentoDinheiroPedidoServiceImpl;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.PedidoFinanceiroConfigurationService;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class CancelamentoDinheiroPedidoServiceTest extends TestCase {
	private Mockery mockery;
	/**
	 * Object under test; it is rebuilt in setUp, so no state carries over between tests.
	 */
	private CancelamentoDinheiroPedidoServiceImpl<PagamentoPedidoDinheiro> bo;
	private AcessoService<Permissao> serviceAcesso;
	private PedidoConfigurationService pedidoConfigService;
	/**
	 * Never injected into bo: it is reached only as the return value of
	 * pedidoConfigService.getFinanceiro().
	 */
	private PedidoFinanceiroConfigurationService pedidoFinanceiroConfig;
	private AberturaCaixaBO aberturaCaixaBO;
	private Filial filialDefault;
	private Usuario usuarioDefault;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		mockery = new Mockery();
		serviceAcesso = mockery.mock(AcessoService.class);
		pedidoConfigService = mockery.mock(PedidoConfigurationService.class);
		pedidoFinanceiroConfig = mockery.mock(PedidoFinanceiroConfigurationService.class);
		aberturaCaixaBO = mockery.mock(AberturaCaixaBO.class);
		bo = new CancelamentoDinheiroPedidoServiceImpl<PagamentoPedidoDinheiro>();
		// The three setters must run before any test calls cancela, since the mocks are the only
		// collaborators the service gets.
		bo.setConfiguracao(pedidoConfigService);
		bo.setAcessoService(serviceAcesso);
		bo.setAberturaCaixaBO(aberturaCaixaBO);
		filialDefault = criaFilial();
		usuarioDefault = criaUsuario();
	}
	
	/**
	 * Stubs the current branch and user with "allowing", which permits zero or more calls, so
	 * tests pass whether or not cancela asks for them.
	 */
	private void addExpectation() {
		mockery.checking(new Expectations() { {
			allowing(serviceAcesso).getFilial();
			will(returnValue(filialDefault));
			
			allowing(serviceAcesso).getUsuario();
			will(returnValue(usuarioDefault));
		} });
	}
	
	/**
	 * With getUtFechCaixa true, the stub also allows possuiCaixaAberto for any user and branch and
	 * answers true, covering the path where an open till is required.
	 */
	public void testCancelaUtFechamento() {
		addExpectation();
		mockery.checking(new Expectations() { {
			allowing(pedidoConfigService).getFinanceiro();
			will(returnValue(pedidoFinanceiroConfig));
			
			allowing(pedidoFinanceiroConfig).getUtFechCaixa();
			will(returnValue(true));
			
			allowing(aberturaCaixaBO).possuiCaixaAberto(with(any(Usuario.class)), with(any(Filial.class)));
			will(returnValue(true));
		} });
		PagamentoPedidoDinheiro pojo = criaPagamentoPedidoDinheiro();
		bo.cancela(pojo);
		mockery.assertIsSatisfied();
	}	
	
	/**
	 * With the flag false, possuiCaixaAberto has no expectation. jMock throws on any call to it,
	 * so this test fails if cancela queries the till on this branch.
	 */
	public void testCancelaNotFechamentoCx() {
		addExpectation();
		mockery.checking(new Expectations() { {
			allowing(pedidoConfigService).getFinanceiro();
			will(returnValue(pedidoFinanceiroConfig));
			
			allowing(pedidoFinanceiroConfig).getUtFechCaixa();
			will(returnValue(false));
		} });
		PagamentoPedidoDinheiro pojo = criaPagamentoPedidoDinheiro();
		bo.cancela(pojo);
		mockery.assertIsSatisfied();
	}	
	
	/**
	 * A bare instance with no collaborators injected is enough here. For a cash payment, all three
	 * flags (cash, receivable, bank) are expected to be false.
	 */
	public void testGetInformacaoIntegracaoRetaguarda() {
		CancelamentoDinheiroPedidoServiceImpl<PagamentoPedidoDinheiro> service = new CancelamentoDinheiroPedidoServiceImpl<PagamentoPedidoDinheiro>();
		InformacaoIntegracaoRetaguarda<PagamentoPedidoDinheiro> info = service.getInformacaoIntegracaoRetaguarda(criaPagamentoPedidoDinheiro());
		assertNotNull(info);
		assertFalse(info.getGerouCaixa());
		assertFalse(info.getGerouReceber());
		assertFalse(info.getGerouBanco());
	}	
	
	protected PagamentoPedidoDinheiro criaPagamentoPedidoDinheiro() {
		return new PagamentoPedidoDinheiro();
	}

	/**
	 * Returns an instance without any collaborators set; the mockery argument is not used to
	 * configure it.
	 */
	protected CancelamentoPagamentoPedidoService<PagamentoPedidoDinheiro> criaCancelamentoPagamentoPedidoService(Mockery mockery) {
		CancelamentoDinheiroPedidoServiceImpl<PagamentoPedidoDinheiro> service = new CancelamentoDinheiroPedidoServiceImpl<PagamentoPedidoDinheiro>();
		return service;
	}
	
	/**
	 * Only handed back through serviceAcesso.getFilial(); the matchers accept any Filial, so its
	 * field values are not asserted on.
	 */
	private Filial criaFilial() {
		return PessoaBuilder.pessoaPreenchida(Filial.class)
				.comCnpj("47871223000198")
				.noEnderecoPadrao()
				.constroi();
	}
	
	private Usuario criaUsuario() {
		Usuario usuario = new Usuario();
		usuario.setNome("Teste");
		return usuario;
	}    
}
