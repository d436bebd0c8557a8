package com.ats.venda.service.cancelamento.test;

import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.basico.model.pojo.auxiliar.InformacaoIntegracaoRetaguarda;
import com.ats.framework.model.bo.BO;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService;
import com.ats.venda.service.cancelamento.impl.CancelamentoChequePedidoServiceImpl;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

/**
 * Teste básico de unidade para o serviço de cancelamento
 * de pagamento com cheque.
 *
 */
public class CancelamentoChequePedidoServiceTest extends TestCase {

	/**
	 * Testa cancelamento de um pagamento com cheque.
	 */
	public void testCancela() {
		Mockery mockery = new Mockery();
		CancelamentoPagamentoPedidoService<PagamentoPedidoCheque> service = criaServicoTesteCancelamento(mockery);
		PagamentoPedidoCheque pojo = criaPagamentoPedidoChequeTeste();
		service.cancela(pojo);
		mockery.assertIsSatisfied();
	}

	/**
	 * Testa recuperação da informação de integração de um pagamento com cheque.
	 */
	public void testGetInformacaoIntegracaoRetaguarda() {
		// No BO is set here, so obtaining the integration info must not need the cheque BO.
		CancelamentoPagamentoPedidoService<PagamentoPedidoCheque> service = new CancelamentoChequePedidoServiceImpl<PagamentoPedidoCheque>();
		PagamentoPedidoCheque pojo = criaPagamentoPedidoChequeTeste();
		InformacaoIntegracaoRetaguarda<PagamentoPedidoCheque> info = service.getInformacaoIntegracaoRetaguarda(pojo);
		assertNotNull(info);
		assertFalse("Valor inesperado para integração de caixa",info.getGerouCaixa().booleanValue());
		assertFalse("Valor inesperado para integração de receber",info.getGerouReceber().booleanValue());
		// A cheque payment reports only bank integration. Cash and receivable are both false.
		assertTrue("Valor inesperado para integração de bancos",info.getGerouBanco().booleanValue());
	}

	/**
	 * Cria instância PagamentoPedidoCheque a ser usada nos testes deste serviço.
	 * 
	 * @return instância de PagamentoPedidoCheque a ser usada nos testes.
	 */
	protected PagamentoPedidoCheque criaPagamentoPedidoChequeTeste() {
		PagamentoPedidoCheque pag = new PagamentoPedidoCheque();
		// An empty ChequeRecebido is enough to satisfy the aNonNull matcher on exclui.
		pag.setCheque(new ChequeRecebido());
		return pag;
	}

	/**
	 * Cria um serviço de cancelamento e configura para o mesmo o
	 * mock de BO do cheque.
	 * 
	 * @param mockery objetos de mock.
	 * @return instância de serviço de cancelamento a ser utilizada no teste.
	 */
	protected CancelamentoPagamentoPedidoService<PagamentoPedidoCheque> criaServicoTesteCancelamento(Mockery mockery) {
		CancelamentoChequePedidoServiceImpl<PagamentoPedidoCheque> service = new CancelamentoChequePedidoServiceImpl<PagamentoPedidoCheque>();
		@SuppressWarnings("unchecked")
		final BO<ChequeRecebido> chequeRecebidoBO = mockery.mock(BO.class);
		mockery.checking(new Expectations() {
			{
				// The service must delete the cheque exactly once and pass a non-null instance.
				oneOf(chequeRecebidoBO).exclui(with(aNonNull(ChequeRecebido.class)));
			}
		});
		service.setChequeBO(chequeRecebidoBO);
		return service;
	}	
	
}
