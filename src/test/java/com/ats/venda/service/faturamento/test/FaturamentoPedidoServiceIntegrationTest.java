/*
 * Integration tests for order invoicing against the application context from BaseTestCase, with
 * PedidoTestUtil supplying fixture orders, service orders, business objects and the invoicing
 * service. Validation tests start from a valid order and break one thing at a time, expecting
 * validaEncerramento to report errors. Closing tests persist an invoiced order or service order
 * through its BO, then check the stored serial movements or totals. configuraTeste runs before
 * each fixture is built.
 */
package com.ats.venda.service.faturamento.test;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.service.faturamento.FaturamentoPedidoService;
import com.ats.venda.test.util.PedidoTestUtil;

public class FaturamentoPedidoServiceIntegrationTest extends BaseTestCase {
	
	public void testValidacao() {
		FaturamentoPedidoService<Pedido> servico = criaServico();
		configuraTeste();		
		Pedido pedido = criaPedidoTeste();		
		testaValidacaoPedido(pedido, servico, false);		
		pedido = criaPedidoTeste();
		// A forced item total of 10000 must be rejected, as must an order whose payment forms are
		// cleared below.
		pedido.setTotalItens(10000d);
		testaValidacaoPedido(pedido, servico, true);		
		pedido = criaPedidoTeste();
		pedido.getEncerramento().getFormasPagamento().clear();		
		testaValidacaoPedido(pedido, servico, true);
	}
	
	public void testEncerramento() {
		configuraTeste();		
		Pedido pedido = criaPedidoTeste();
		pedido.setFaturado(true);		
		pedido.getEncerramento().setGeraCredito(true);		
		criaPedidoBO().inclui(pedido);		
		assertSeriesEncerramento(pedido);
	}
		
	public void testEncerramentoOrdemServico() {
		configuraTeste();		
		OrdemServico os = criaOrdemServicoTeste();		
		os.setFaturado(true);		
		criaOrdemServicoBO().inclui(os);		
		testaEncerramentoOrdemServico(os);
	}
	
	/**
	 * Each Produto item flagged to use serials must carry serial movements, and every other
	 * Produto item none; non-Produto items are skipped. The two flags fail the test unless the
	 * order holds at least one item of each kind.
	 */
	protected void assertSeriesEncerramento(Pedido pedido) {
		boolean temProdutoSerial = false;
		boolean temProdutoSemSerial = false;
		for (PedidoItem pi : pedido.getItens()) {			
			if (pi.getItem() instanceof Produto) {
				Produto pro = ((Produto)pi.getItem());
				if (NullUtil.booleanNotNull(pro.getUsaSerial())) {
					assertTrue("Movimento de série não gravado.", !NullUtil.isEmpty(pi.getSeriais()));
					temProdutoSerial = true;
				} else {
					assertTrue("Movimento de gravado para um produto sem série.", NullUtil.isEmpty(pi.getSeriais()));
					temProdutoSemSerial = true;
				}
			}
		}
		assertTrue("O teste está incompleto. Não foram testados produtos com serial.", temProdutoSerial);
		assertTrue("O teste está incompleto. Não foram testados produtos sem serial.", temProdutoSemSerial);
	}
	
	/**
	 * erro picks the expectation: false means msg must hold no errors, true means at least one.
	 * Messages go into the failure text or the debug log.
	 */
	protected void testaValidacaoPedido(Pedido pedido, FaturamentoPedidoService<Pedido> servico, boolean erro) {
		ListaMensagens msg = new ListaMensagens();
		servico.validaEncerramento(pedido, msg);
		if (!erro) {			
			assertFalse(new StringBuilder("Rotina de validação rejeitou um faturamento válido.").append(msg).toString(), msg.contemErros());		
		} else {			
			logger.debug(new StringBuilder("Mensagens retornadas: ").append(msg).toString());			
			assertTrue("Rotina de validação aceitou um faturamento inválido.", msg.contemErros());			
		}
	}
		
	protected void testaEncerramentoOrdemServico(OrdemServico os) {
		assertFalse("Ordem de serviço não faturada.", !NullUtil.booleanNotNull(os.getFaturado()));		
		assertFalse("O teste está incompleto. Encerramento não informado.", os.getEncerramento() == null);		
		assertFalse("O teste está incompleto. As formas de pagamento não foram informadas.", NullUtil.isEmpty(os.getEncerramento().getFormasPagamento()));		
		// All three values are rounded to two places, and the net total must equal order total
		// minus tax retention within 0.005; for example, a total of 100.00 with retention 1.50
		// needs a net total of 98.50.
		Double totalRetencao = DoubleUtil.round(criaPedidoBO().totalRetencaoImpostoOrdemServico(os), 2);		
		Double totalPedido = DoubleUtil.round(os.getTotalPedido(), 2);
		Double totalLiquido = DoubleUtil.round(criaOrdemServicoBO().calculaTotalLiquido(os), 2);
		assertFalse("O total liquido da ordem de serviço esta incorreto.", Math.abs((totalPedido - totalRetencao) - totalLiquido) >= 0.005);
	}
	
	/**
	 * Clears the fixture's code and sets order discounts of 10 percent and 5 in value. It also
	 * sets 5 percent and 0.1 in value on whichever item the iterator yields first.
	 */
	protected Pedido criaPedidoTeste() {		
		Pedido pedido = PedidoTestUtil.getInstance(applicationContext).criaPedidoTeste();
		pedido.setCodigoPedido(null);
		pedido.setDescontoPerc(10d);
		pedido.setDescontoValor(5d);
		PedidoItem item = pedido.getItens().iterator().next();
		item.setDescontoValor(0.1);
		item.setDescontoPerc(5d);
		return pedido;
	}
	
	protected OrdemServico criaOrdemServicoTeste() {
		OrdemServico os = PedidoTestUtil.getInstance(applicationContext).criaOrdemServicoTeste();
		os.setCodigoPedido(null);
		return os;
	}

	@SuppressWarnings("unchecked")
	protected FaturamentoPedidoService<Pedido> criaServico() {
		return PedidoTestUtil.getInstance(applicationContext).criaFaturamentoPedidoService();		
	}

	@SuppressWarnings("unchecked")
	protected PedidoBO<Pedido> criaPedidoBO() {
		return PedidoTestUtil.getInstance(applicationContext).getPedidoBO();		
	}
	
	@SuppressWarnings("unchecked")
	protected OrdemServicoBO<OrdemServico> criaOrdemServicoBO() {
		return PedidoTestUtil.getInstance(applicationContext).getOrdemServicoBO();
	}
	
	protected void configuraTeste() {
		PedidoTestUtil.getInstance(applicationContext).configuraTeste();
	}
}
