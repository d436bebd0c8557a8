/*
 * Unit tests for CancelamentoTrocaPedidoServiceImpl. testCancela builds a trade payment with two
 * items and one stock relation, wires the service to jMock mocks and cancels it. It then checks
 * that the stock and serial relations are emptied and that both collaborators were called.
 * testGetInformacaoIntegracaoRetaguarda checks that the integration info for a trade cancellation
 * reports no cash, receivable or bank generation.
 */
package com.ats.venda.service.cancelamento.test;

import com.ats.basico.model.pojo.auxiliar.InformacaoIntegracaoRetaguarda;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.service.RelacaoMovimentoEstoqueService;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.ItemTrocadoEstoque;
import com.ats.venda.model.pojo.ItemTrocadoSerial;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService;
import com.ats.venda.service.cancelamento.impl.CancelamentoTrocaPedidoServiceImpl;

import java.util.ArrayList;
import java.util.Collection;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class CancelamentoTrocaPedidoServiceTest extends TestCase {	
	
	/**
	 * Teste que valida o comportamento do serviço de cancelamento de pedidos de troca.
	 */
	public void testCancela() {		
		// One Mockery per test. assertIsSatisfied at the end is what fails the test when an
		// atLeast(1) expectation was never met, because missing calls are not reported otherwise.
		Mockery mockery = new Mockery();
		PagamentoPedidoTroca pojo = criaPagamentoPedidoTroca();
		CancelamentoPagamentoPedidoService<PagamentoPedidoTroca> service = criaCancelamentoPagamentoPedidoService(mockery);
		
		service.cancela(pojo);
		
		// The fixture held one ItemTrocadoEstoque, so this proves cancela emptied the relation
		// list rather than leaving it as built.
		assertTrue("Movimentação de estoque não foi apagada.", NullUtil.isEmpty(pojo.getRelacoesEstoque()));
		
		// Covers both items: the second began with one serial relation, and the first had no
		// serial list set.
		for(ItemTrocado trocado: pojo.getItens()) {
			assertTrue("Movimentação de séries não foi apagada.", NullUtil.isEmpty(trocado.getRelacoesSerial()));
		}
		
		mockery.assertIsSatisfied();
	}	

	/**
	 * Teste que valida se as informações de integração de cancelamento são setadas corretamente.
	 */
	public void testGetInformacaoIntegracaoRetaguarda() {
		// Built without setEstoqueService or setSeriaisService, unlike the service used in
		// testCancela.
		CancelamentoTrocaPedidoServiceImpl<PagamentoPedidoTroca> service = new CancelamentoTrocaPedidoServiceImpl<PagamentoPedidoTroca>();
		InformacaoIntegracaoRetaguarda<PagamentoPedidoTroca> info = service.getInformacaoIntegracaoRetaguarda(criaPagamentoPedidoTroca());
		assertNotNull(info);
		
		assertFalse(info.getGerouCaixa());
		assertFalse(info.getGerouReceber());
		assertFalse(info.getGerouBanco());
	}
	/**
	 * Cria um pedido de teste.
	 * 
	 * @return Pojo.
	 */
	protected PagamentoPedidoTroca criaPagamentoPedidoTroca() {
		PagamentoPedidoTroca pag = new PagamentoPedidoTroca();
		pag.setItens(new ArrayList<ItemTrocado>());
		ItemTrocado itemTrocado = new ItemTrocado();
		pag.getItens().add(itemTrocado);
		// Reassigning the variable leaves the first item, which has no serial list, in the list.
		// The second item gets one ItemTrocadoSerial.
		itemTrocado =  new ItemTrocado();
		itemTrocado.setRelacoesSerial(new ArrayList<ItemTrocadoSerial>());
		itemTrocado.getRelacoesSerial().add(new ItemTrocadoSerial());
		pag.getItens().add(itemTrocado);
		pag.setRelacoesEstoque(new ArrayList<ItemTrocadoEstoque>());
		pag.getRelacoesEstoque().add(new ItemTrocadoEstoque());
		return pag;
	}
	

	/**
	 * Cria o service que vai ser utilizado no teste.
	 * 
	 * @param mockery {@link Mockery}
	 * @return {@link CancelamentoPagamentoPedidoService}
	 */
	@SuppressWarnings("unchecked")
	protected CancelamentoPagamentoPedidoService<PagamentoPedidoTroca> criaCancelamentoPagamentoPedidoService(Mockery mockery) {
		CancelamentoTrocaPedidoServiceImpl<PagamentoPedidoTroca> service = new CancelamentoTrocaPedidoServiceImpl<PagamentoPedidoTroca>();
		
		// mock with a raw class literal needs an unchecked conversion to the parameterized type,
		// which the method's SuppressWarnings covers.
		RelacaoMovimentoEstoqueService<ItemTrocadoEstoque, ItemTrocado> estoqueService = mockery.mock(RelacaoMovimentoEstoqueService.class);
		SeriaisService<RelacaoSerial> seriaisService = mockery.mock(SeriaisService.class);
		
		mockery.checking(new Expectations() {{
			// any(...) accepts every argument, and atLeast(1) allows any call count above zero.
			// Zero calls fail only at assertIsSatisfied.
			atLeast(1).of(estoqueService).apagaEstoque(with(any(ItemTrocado.class)));
			atLeast(1).of(seriaisService).apagaSeries(with(any(Collection.class)));
		}});
		
		service.setEstoqueService(estoqueService);
		service.setSeriaisService(seriaisService);
		
		return service;		
	}
}
