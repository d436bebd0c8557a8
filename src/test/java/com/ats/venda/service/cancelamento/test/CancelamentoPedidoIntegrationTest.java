/*
 * Integration test that runs an order through the real Spring-wired services. It saves the order,
 * which bills it, then checks the billing effects, reloads it from the database and checks them
 * again, and finally cancels it. Each helper fetches the PedidoTestUtil instance for the test's
 * applicationContext and delegates to it. The flush calls force pending writes out before the
 * detach-and-reload step and before cancellation.
 */
package com.ats.venda.service.cancelamento.test;

import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.EncerramentoPedido;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.service.cancelamento.CancelamentoPedidoService;
import com.ats.venda.service.faturamento.FaturamentoPedidoService;
import com.ats.venda.test.util.PedidoTestUtil;

public class CancelamentoPedidoIntegrationTest extends BaseTestCase {
    
    public void testGravacaoFaturamentoCancelamentoPedido() {
    	configuraTeste();
    	
        logger.info("Incluindo e faturando o pedido");
        Pedido pedido = criaPedidoTeste();
        
        // The assertions that follow expect inclui to also bill the order, so stock, cash and item
        // records must exist right after it.
        getPedidoBO().inclui(pedido);
        assertFaturamento(pedido);
        
        logger.info("Recarregando o pedido do banco");
        // Flushing before desanexa makes sure the rows are in the database, so busca reads
        // persisted data rather than the in-memory object.
        flush();
        getPedidoBO().desanexa(pedido);
        pedido = getPedidoBO().busca(pedido);
        assertFaturamento(pedido);
        
        logger.info("Cancelando o pedido");
        flush();
        // No assertions follow, so this step passes as long as cancelling the reloaded order
        // throws nothing.
        getCancelamentoPedidoService().cancela(pedido);
    }
    
    /**
     * Checks five billing effects: faturado flag, a closing record, stock links, cash movements
     * and items. The cast is needed because only EncerramentoPedido exposes getCaixasGerados.
     */
    protected void assertFaturamento(Pedido pedido) {
        assertTrue("Não está marcado como faturado.", pedido.getFaturado());
        assertNotNull("Encerramento não consta.", pedido.getEncerramento());
        assertFalse("Movimentação de estoque não gerada.", NullUtil.isEmpty(pedido.getRelacoesEstoque()));
        assertFalse("Movimentação de caixa não gerada.", NullUtil.isEmpty(((EncerramentoPedido) pedido.getEncerramento()).getCaixasGerados()));
        assertFalse("Itens de pedido não gravados.", NullUtil.isEmpty(pedido.getItens()));
    } 
    
    protected Pedido criaPedidoTeste() {
        Pedido pedido = PedidoTestUtil.getInstance(applicationContext).criaPedidoTeste();
        // Turns on credit generation in the closing record before the order is saved.
        pedido.getEncerramento().setGeraCredito(true);
        return pedido;
    }
    
    public FaturamentoPedidoService<Pedido> criaFaturamentoPedidoService() {
        return PedidoTestUtil.getInstance(applicationContext).criaFaturamentoPedidoService();
    } 
    
    protected PedidoBO<Pedido> getPedidoBO() {
        return PedidoTestUtil.getInstance(applicationContext).getPedidoBO();
    }
    
    protected void configuraTeste() {
    	PedidoTestUtil.getInstance(applicationContext).configuraTeste();
    }
    
    protected void flush() {
    	PedidoTestUtil.getInstance(applicationContext).flush();
    }
    
    protected CancelamentoPedidoService<Pedido> getCancelamentoPedidoService() {
    	return PedidoTestUtil.getInstance(applicationContext).getCancelamentoPedidoService();
    }    
}
