/*
 * Tests for cancelling an order payment that produced a receivable. The cancel test injects a
 * mocked payment-cancellation service and requires exactly one call to it with a non-null
 * Pagamento. The info test checks that only the receivable flag is reported.
 */
package com.ats.venda.service.cancelamento.test;

import com.ats.basico.model.pojo.auxiliar.InformacaoIntegracaoRetaguarda;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.service.PagamentoCancelamentoService;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService;
import com.ats.venda.service.cancelamento.impl.CancelamentoReceberPedidoServiceImpl;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class CancelamentoReceberPedidoServiceTest extends TestCase {

	/**
	 * Passes only if cancela delegates once to the injected PagamentoCancelamentoService; zero
	 * calls fail at assertIsSatisfied, and a second call fails immediately.
	 */
	public void testCancela() {
		Mockery mockery = new Mockery();
		PagamentoPedidoReceber pojo = criaPagamentoPedidoReceber();
		CancelamentoPagamentoPedidoService<PagamentoPedidoReceber> service = criaCancelamentoPagamentoPedidoService(mockery);
		service.cancela(pojo);
		mockery.assertIsSatisfied();
	}
	
	/**
	 * Unlike the cash case, the receivable flag is true here, while the cash and bank flags stay
	 * false.
	 */
	public void testGetInformacaoIntegracaoRetaguarda() {
		CancelamentoReceberPedidoServiceImpl<PagamentoPedidoReceber> service = new CancelamentoReceberPedidoServiceImpl<PagamentoPedidoReceber>();
		InformacaoIntegracaoRetaguarda<PagamentoPedidoReceber> info = service.getInformacaoIntegracaoRetaguarda(criaPagamentoPedidoReceber());
		assertNotNull(info);
		assertFalse(info.getGerouCaixa());
		assertTrue(info.getGerouReceber());
		assertFalse(info.getGerouBanco());
	}
	
	/**
	 * Attaches a Pagamento so a non-null value is available; the oneOf expectation rejects a null
	 * argument to the delegated cancel.
	 */
	protected PagamentoPedidoReceber criaPagamentoPedidoReceber() {
		PagamentoPedidoReceber pag = new PagamentoPedidoReceber();		
		pag.setPagamento(new Pagamento());
		return pag;
	}

	protected CancelamentoPagamentoPedidoService<PagamentoPedidoReceber> criaCancelamentoPagamentoPedidoService(Mockery mockery) {
		CancelamentoReceberPedidoServiceImpl<PagamentoPedidoReceber> service = new CancelamentoReceberPedidoServiceImpl<PagamentoPedidoReceber>();
		// This is the only collaborator set on the service; a call to any other dependency would
		// not reach a mock.
		final PagamentoCancelamentoService<Pagamento> pagamentoCancelamentoService = mockery.mock(PagamentoCancelamentoService.class);
		mockery.checking(new Expectations() { {
			oneOf(pagamentoCancelamentoService).cancela(with(aNonNull(Pagamento.class)));
		} });
		service.setPagamentoCancelamentoService(pagamentoCancelamentoService);		
		return service;
	}
}
