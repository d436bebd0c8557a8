/*
 * Unit tests for the cupom fiscal cash-closing service, run against jMock mocks of the order
 * configuration, its financial configuration and the cash movement BO. setUp wires fresh mocks
 * into a new service. Each test then states which payment forms generate cash and which
 * configuration calls it expects, and tearDown checks those expectations once the test body has
 * run. Two tests drive encerra on a cupom and check the cash movements it includes. Two call the
 * protected getTotalAVista through the ClasseTestada subclass, with a
 * TotalFormaPagamentoCalculator built over a devolução order.
 */
package com.ats.ecf.service.test;

import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.EncerramentoCupomFiscal;
import com.ats.ecf.service.impl.CupomFiscalEncerramentoCaixaServiceImpl;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.service.auxiliar.TotalFormaPagamentoCalculator;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.PedidoFinanceiroConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.config.impl.PedidoFinanceiroConfiguration;

import java.util.HashSet;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class CupomFiscalEncerramentoCaixaServiceTest extends TestCase {
	
	private Mockery mockery;
	private CupomFiscalEncerramentoCaixaServiceImpl<CupomFiscal> service;
	private PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration;
	private PedidoFinanceiroConfigurationService<PedidoFinanceiroConfiguration> pedidoFinanceiroConfigurationService;
	private MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO;
	private ClasseTestada classeTestada;
	/**
	 * Set by the getTotalAVista tests, which build it from the shared pedido once its encerramento
	 * and total are filled in.
	 */
	private TotalFormaPagamentoCalculator calculator;
	private DoctoPedidoDevolucao pedido;
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		this.mockery = new Mockery();
		this.service = new CupomFiscalEncerramentoCaixaServiceImpl<CupomFiscal>();
		this.pedidoConfiguration = mockery.mock(PedidoConfigurationService.class);
		// The financial configuration is not injected into the service; the service reaches it
		// only through pedidoConfiguration.getFinanceiro(), as stubbed below.
		this.pedidoFinanceiroConfigurationService = mockery.mock(PedidoFinanceiroConfigurationService.class);
		this.movimentoCaixaBO = mockery.mock(MovimentoCaixaBO.class);
		this.service.setPedidoConfiguration(pedidoConfiguration);
		this.service.setMovimentoCaixaBO(movimentoCaixaBO);
		// allowing accepts any number of getFinanceiro calls, including none, so no test depends
		// on how often the service asks for it.
		mockery.checking(new Expectations(){{
			allowing(pedidoConfiguration).getFinanceiro();
			will(returnValue(pedidoFinanceiroConfigurationService));
		}});
		classeTestada = new ClasseTestada();
		pedido = new DoctoPedidoDevolucao();
	}
	
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		// Runs after the test body, so an atLeast or oneOf expectation the service never met fails
		// here rather than inside the test.
		mockery.assertIsSatisfied();
	}
	
	public void testEncerra(){
		OperacaoSaida operacao = new OperacaoSaida();
		operacao.setId(1L);
		operacao.setGeraFinanceiro(true);
		operacao.setGeraCaixa(true);
		
		SubCaixa subCaixa = new SubCaixa();
		subCaixa.setId(2L);
		
		ContaCaixa contaCaixaReceber = new ContaCaixa();
		contaCaixaReceber.setId(3L);
		
		CupomFiscal cupom = new CupomFiscal();
		cupom.setOperacao(operacao);
		cupom.setTipoPedido(56);
		cupom.setCodigoPedido(12);
		cupom.setTotalPedido(7.);
		
		PagamentoPedidoReceber pagamentoPedidoReceber = new PagamentoPedidoReceber();
		pagamentoPedidoReceber.setValor(7.);

		cupom.setEncerramento(new EncerramentoCupomFiscal());
		cupom.getEncerramento().setFormasPagamento(CollectionUtil.setOf(pagamentoPedidoReceber));
		
		// Only the receber form is enabled, and the general flags (GeraCxTodaVen, GeraCaixaVista)
		// are off. Each getter is expected atLeast(1) time, so the service must read every flag.
		// Any call on the mock that is not listed here, such as getContaCaixaTroca, fails the test
		// because nothing allows it.
		mockery.checking(new Expectations(){{
			atLeast(1).of(pedidoFinanceiroConfigurationService).getGeraCaixaVenda();
			will(returnValue(true));
			atLeast(1).of(pedidoFinanceiroConfigurationService).getSubCaixaVenda();
			will(returnValue(subCaixa));
			atLeast(1).of(pedidoFinanceiroConfigurationService).getGeraCxTodaVen();
			will(returnValue(false));
			atLeast(1).of(pedidoFinanceiroConfigurationService).getGeraCaixaVista();
			will(returnValue(false));
			atLeast(1).of(pedidoFinanceiroConfigurationService).getGeraCaixaCartao();
			will(returnValue(false));
			atLeast(1).of(pedidoFinanceiroConfigurationService).getGeraCaixaCheques();
			will(returnValue(false));
			atLeast(1).of(pedidoFinanceiroConfigurationService).getGeraCaixaCredito();
			will(returnValue(false));
			atLeast(1).of(pedidoFinanceiroConfigurationService).getGeraCaixaConvenio();
			will(returnValue(false));
			atLeast(1).of(pedidoFinanceiroConfigurationService).getGeraCaixaDeposito();
			will(returnValue(false));
			atLeast(1).of(pedidoFinanceiroConfigurationService).getGeraCaixaFinancia();
			will(returnValue(false));
			atLeast(1).of(pedidoFinanceiroConfigurationService).getGeraCaixaTroca();
			will(returnValue(false));
			atLeast(1).of(pedidoFinanceiroConfigurationService).getGeraCaixaReceber();
			will(returnValue(true));
			atLeast(1).of(pedidoFinanceiroConfigurationService).getContaCaixaReceber();
			will(returnValue(contaCaixaReceber));
			// Exactly one movement is expected, matching the single 7.0 receber payment, and it
			// must be non-null.
			oneOf(movimentoCaixaBO).inclui(with(aNonNull(MovimentoCaixa.class)));
		}});
		service.encerra(cupom);
	}
	
	/**
	 * Troca enabled without its conta caixa: the encerramento is refused before any cash movement
	 * is included.
	 */
	public void testTrocaSemContaCaixaRecusadaAntesDosMovimentos(){
		OperacaoSaida operacao = new OperacaoSaida();
		operacao.setId(1L);
		operacao.setGeraFinanceiro(true);

		SubCaixa subCaixa = new SubCaixa();
		subCaixa.setId(2L);

		ContaCaixa contaCaixaReceber = new ContaCaixa();
		contaCaixaReceber.setId(3L);

		CupomFiscal cupom = new CupomFiscal();
		cupom.setOperacao(operacao);
		cupom.setTipoPedido(56);
		cupom.setCodigoPedido(13);
		cupom.setTotalPedido(7.);

		// The 5.0 receber and 2.0 troca payments add up to the 7.0 order total.
		PagamentoPedidoReceber receber = new PagamentoPedidoReceber();
		receber.setValor(5.);
		PagamentoPedidoTroca troca = new PagamentoPedidoTroca();
		troca.setValor(2.);
		cupom.setEncerramento(new EncerramentoCupomFiscal());
		cupom.getEncerramento().setFormasPagamento(CollectionUtil.setOf(receber, troca));

		mockery.checking(new Expectations(){{
			allowing(pedidoFinanceiroConfigurationService).getGeraCaixaVenda();
			will(returnValue(true));
			allowing(pedidoFinanceiroConfigurationService).getSubCaixaVenda();
			will(returnValue(subCaixa));
			allowing(pedidoFinanceiroConfigurationService).getGeraCaixaReceber();
			will(returnValue(true));
			allowing(pedidoFinanceiroConfigurationService).getContaCaixaReceber();
			will(returnValue(contaCaixaReceber));
			allowing(pedidoFinanceiroConfigurationService).getGeraCaixaTroca();
			will(returnValue(true));
			allowing(pedidoFinanceiroConfigurationService).getContaCaixaTroca();
			will(returnValue(null));
			// Every other form is off.
			allowing(pedidoFinanceiroConfigurationService);
			// never on inclui proves the missing troca account is rejected before any movement is
			// written, not after the receber movement is already in.
			never(movimentoCaixaBO).inclui(with(any(MovimentoCaixa.class)));
		}});
		try {
			service.encerra(cupom);
			fail("O caixa foi gerado sem a conta caixa de troca.");
		} catch (ValidationException e) {
			// The message is shown if the assertion fails, and it must mention troca so a refusal
			// for another reason does not pass.
			assertTrue(e.getMessage(), e.getMessage().contains("troca"));
		}
	}

	public void testGetTotalAVista(){

		PagamentoPedidoDinheiro pagamentoDinheiro = new PagamentoPedidoDinheiro();
		Encerramento encerramento = new Encerramento();
		pagamentoDinheiro.setValor(200D);
		encerramento.setFormasPagamento(new HashSet<FormaPagamentoPedido>());
		encerramento.getFormasPagamento().add(pagamentoDinheiro);
		pagamentoDinheiro.setEncerramento(encerramento);
		pedido.setEncerramento(encerramento);
		// The cash payment of 200 exceeds the 150 order total; the test expects 150, so cash
		// counts toward the à vista total only up to the order total.
		pedido.setTotalPedido(150D);
		this.calculator = new TotalFormaPagamentoCalculator(pedido);
		
		// classeTestada has no mocks wired, so this check covers only what getTotalAVista derives
		// from the calculator.
		assertEquals(150D,classeTestada.getTotalAVista(calculator));
	}

	public void testGetTotalAVistaDoisPagamentosDinheiro(){
		Encerramento encerramento = new Encerramento();
		encerramento.setFormasPagamento(new HashSet<FormaPagamentoPedido>());
		for (double valor : new double[] { 30D, 20D }) {
			PagamentoPedidoDinheiro pagamentoDinheiro = new PagamentoPedidoDinheiro();
			pagamentoDinheiro.setValor(valor);
			pagamentoDinheiro.setEncerramento(encerramento);
			encerramento.getFormasPagamento().add(pagamentoDinheiro);
		}
		pedido.setEncerramento(encerramento);
		// The total equals the cash sum (30 + 20 = 50), so no cap applies and both payments must
		// be counted.
		pedido.setTotalPedido(50D);
		this.calculator = new TotalFormaPagamentoCalculator(pedido);

		// Two cash payments of 30 and 20 add up to the 50 paid in cash.
		assertEquals(50D, classeTestada.getTotalAVista(calculator));
	}
	
	/**
	 * Redeclaring the protected getTotalAVista inside this test package lets the enclosing test
	 * call it. The raw supertype is enough here because only that method is used.
	 */
	private static class ClasseTestada extends CupomFiscalEncerramentoCaixaServiceImpl{
		
		@Override
		protected Double getTotalAVista(TotalFormaPagamentoCalculator calculator) {
			return super.getTotalAVista(calculator);
		}
	}

}
