/*
 * Unit tests for order cancellation built entirely on jMock mocks. criaPedidoTeste builds an order
 * with three stock links, three payment forms and three cash movements. Each factory method
 * injects mocks whose expected call counts match those threes. The info test expects one
 * integration record per payment form. The cancel test expects each payment form to be resolved
 * and cancelled, stock to be removed once, each cash movement to be deleted or reversed, and the
 * order to be saved as cancelled once.
 */
package com.ats.venda.service.cancelamento.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.auxiliar.InformacaoIntegracaoRetaguarda;
import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.framework.service.util.ServiceFactory;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.EncerramentoPedido;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.PedidoItemEstoque;
import com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService;
import com.ats.venda.service.cancelamento.CancelamentoPedidoService;
import com.ats.venda.service.cancelamento.impl.CancelamentoPedidoServiceImpl;
import com.ats.venda.service.faturamento.PedidoItemEstoqueService;
import com.ats.venda.service.faturamento.ReservaEstoquePedidoService;

import java.util.Collection;
import java.util.HashSet;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class CancelamentoPedidoServiceTest extends TestCase {
	
	public void testGetInformacoesIntegracaoRetaguarda() {
		Mockery mockery = new Mockery();
		Pedido pojo = criaPedidoTeste();
		CancelamentoPedidoService<Pedido> service = criaCancelamentoPedidoServiceInfo(mockery);
		Collection<InformacaoIntegracaoRetaguarda<FormaPagamentoPedido>> infos = service.getInformacoesIntegracaoRetaguarda(pojo);
		// The 3 matches the three payment forms created in criaPedidoTeste.
		assertEquals("Quantidade de informações de integração difere do esperado.", 3, infos.size());
		for (InformacaoIntegracaoRetaguarda<FormaPagamentoPedido> info : infos) {
			assertNotNull("Informação de integração retornou nulo.", info);
		}
		mockery.assertIsSatisfied();
	}
	
	public void testCancela() {
		Mockery mockery = new Mockery();
		Pedido pojo = criaPedidoTeste();
		CancelamentoPedidoService<Pedido> service = criaCancelamentoPedidoServiceCancela(mockery);
		service.cancela(pojo);
		// Beyond rejecting unexpected calls, this checks that every exactly/oneOf count set in the
		// factory was reached.
		mockery.assertIsSatisfied();
	}

	protected Pedido criaPedidoTeste() {
		Pedido pedido = new Pedido();		
		pedido.setRelacoesEstoque(new HashSet<PedidoItemEstoque>());
		// The loop runs for i = 0, 1, 2. The count of three relies on the HashSet keeping all
		// three new instances, which holds only if the pojo's equals does not treat blank
		// instances as equal. The same applies to the two loops below.
		for (int i = 0; i != 3; i++) {
			pedido.getRelacoesEstoque().add(new PedidoItemEstoque());
		}
		EncerramentoPedido ence = new EncerramentoPedido();
		ence.setFormasPagamento(new HashSet<FormaPagamentoPedido>());
		for (int i = 0; i != 3; i++) {
			ence.getFormasPagamento().add(new FormaPagamentoPedido());
		}
		ence.setCaixasGerados(new HashSet<MovimentoCaixa>());
		for (int i = 0; i != 3; i++) {
			ence.getCaixasGerados().add(new MovimentoCaixa());
		}
		pedido.setEncerramento(ence);
		return pedido;
	}

	protected CancelamentoPedidoService<Pedido> criaCancelamentoPedidoServiceInfo(Mockery mockery) {
		CancelamentoPedidoServiceImpl<Pedido> service = new CancelamentoPedidoServiceImpl<Pedido>();
		ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> cancelamentoServiceFactory = mockery.mock(ServiceFactory.class);
		final CancelamentoPagamentoPedidoService<FormaPagamentoPedido> cancelamentoPagamentoPedidoService = mockery.mock(CancelamentoPagamentoPedidoService.class);
        DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO = mockery.mock(DocumentoSaidaBO.class);
		mockery.checking(new Expectations() { {
			// Every payment form resolves to this one mock. returnValue is evaluated once when the
			// expectations are built, so all three calls return the same info object.
			exactly(3).of(cancelamentoPagamentoPedidoService).getInformacaoIntegracaoRetaguarda(with(aNonNull(FormaPagamentoPedido.class)));
			will(returnValue(new InformacaoIntegracaoRetaguarda()));
			exactly(3).of(cancelamentoServiceFactory).getResponsavel(with(aNonNull(FormaPagamentoPedido.class)));
			will(returnValue(cancelamentoPagamentoPedidoService));
            // Allowed any number of times with its default return value; the fiscal-document
            // lookup is not under test here.
            allowing(documentoSaidaBO).notasPedidoCancelamentoFat(with(any(Pedido.class)));
		} });
		service.setCancelamentoServiceFactory(cancelamentoServiceFactory);
        service.setDocumentoSaidaBO(documentoSaidaBO);
		return service;
	}	

	protected CancelamentoPedidoService<Pedido> criaCancelamentoPedidoServiceCancela(Mockery mockery) {
		CancelamentoPedidoServiceImpl<Pedido> service = new CancelamentoPedidoServiceImpl<Pedido>();
		ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> cancelamentoServiceFactory = mockery.mock(ServiceFactory.class);
		final CancelamentoPagamentoPedidoService<FormaPagamentoPedido> cancelamentoPagamentoPedidoService = mockery.mock(CancelamentoPagamentoPedidoService.class);
		PedidoItemEstoqueService<PedidoItemEstoque, PedidoItem, Pedido> pedidoItemEstoqueService = mockery.mock(PedidoItemEstoqueService.class);
		MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO = mockery.mock(MovimentoCaixaBO.class);
		final PedidoBO<Pedido> pedidoBO = mockery.mock(PedidoBO.class);
        DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO = mockery.mock(DocumentoSaidaBO.class);
        ReservaEstoquePedidoService reservaEstoquePedidoService = mockery.mock(ReservaEstoquePedidoService.class);
		mockery.checking(new Expectations() { {
			// Three payment forms, each resolved through the factory and then cancelled, so both
			// counts must be exactly 3.
			exactly(3).of(cancelamentoPagamentoPedidoService).cancela(with(aNonNull(FormaPagamentoPedido.class)));
			exactly(3).of(cancelamentoServiceFactory).getResponsavel(with(aNonNull(FormaPagamentoPedido.class)));
			will(returnValue(cancelamentoPagamentoPedidoService));
			oneOf(pedidoItemEstoqueService).apagaEstoquePedido(with(aNonNull(Pedido.class)));
			// Matches the three MovimentoCaixa in caixasGerados; each must be deleted or reversed
			// exactly once.
			exactly(3).of(movimentoCaixaBO).excluiOuEstorna(with(aNonNull(MovimentoCaixa.class)));
			// The pedidoBO mock is injected through setDoctoPedidoDevolucaoBO, so that setter is
			// what routes the cancelled-save call to this expectation.
			oneOf(pedidoBO).salvaCancelado(with(aNonNull(Pedido.class)));
            allowing(documentoSaidaBO).notasPedidoCancelamentoFat(with(any(Pedido.class)));
            // Reservation cleanup is allowed with any arguments, including nulls, because the
            // blank test order has no id, code or branch. Mockery without a Sequence does not
            // check call order, so only the counts are verified.
            allowing(reservaEstoquePedidoService).excluiBaixaReservaEstoque(with(any(Long.class)), with(any(String.class)), with(any(Filial.class)));
		} });
		service.setPedidoItemEstoqueService(pedidoItemEstoqueService);
		service.setCancelamentoServiceFactory(cancelamentoServiceFactory);
		service.setMovimentoCaixaBO(movimentoCaixaBO);
		service.setDoctoPedidoDevolucaoBO(pedidoBO);
        service.setDocumentoSaidaBO(documentoSaidaBO);
        service.setReservaEstoquePedidoService(reservaEstoquePedidoService);
		return service;
	}	
}
