package com.ats.venda.service.cancelamento.test;

import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.basico.model.pojo.auxiliar.InformacaoIntegracaoRetaguarda;
import com.ats.venda.model.pojo.PagamentoPedidoDeposito;
import com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService;
import com.ats.venda.service.cancelamento.impl.CancelamentoDepositoPedidoServiceImpl;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

/**
 * Teste básico do serviço de cancelamento de pagamento por depósito.
 */
public class CancelamentoDepositoPedidoServiceTest extends TestCase {
	
	/**
	 * Testa cancelamento de pagamento com depósito.
	 */
	public void testCancela() {
		Mockery mockery = new Mockery();
		PagamentoPedidoDeposito pojo = criaPagamentoPedidoDeposito();
		CancelamentoPagamentoPedidoService<PagamentoPedidoDeposito> service = criaCancelamentoPagamentoPedidoService(mockery);
		service.cancela(pojo);
		mockery.assertIsSatisfied();
	}
	
	/**
	 * Testa recuperação da informação de integração com o retaguarda para um
	 * pagamento por depósito cancelado.
	 */
	public void testGetInformacaoIntegracaoRetaguarda() {
		CancelamentoDepositoPedidoServiceImpl<PagamentoPedidoDeposito> service = new CancelamentoDepositoPedidoServiceImpl<PagamentoPedidoDeposito>();
		// No BO is set on this service, so obtaining the integration info must not need the bank
		// movement BO.
		InformacaoIntegracaoRetaguarda<PagamentoPedidoDeposito> info = service.getInformacaoIntegracaoRetaguarda(criaPagamentoPedidoDeposito());
		assertNotNull(info);
		assertFalse(info.getGerouCaixa().booleanValue());
		assertFalse(info.getGerouReceber().booleanValue());
		// A deposit reports only bank integration. Cash and receivable are both false.
		assertTrue(info.getGerouBanco().booleanValue());
	}

	/**
	 * Cria um pagamento por depósito para ser usado nos testes.	
	 * 
	 * @return instância de pagamento por depósito a ser utilizada nos testes.
	 */
	protected PagamentoPedidoDeposito criaPagamentoPedidoDeposito() {
		PagamentoPedidoDeposito pag = new PagamentoPedidoDeposito();
		// An empty MovimentoBancario is enough for the aNonNull matcher on exclui.
		pag.setMovimentoBancarioGerado(new MovimentoBancario());
		return pag;
	}


	/**
	 * Cria a instância de serviço de cancelamento a ser usada no teste de cancelamento.
	 * 
	 * @param mockery objeto de mock.
	 * @return serviço de cancelamento a ser usado no teste.
	 */
	protected CancelamentoPagamentoPedidoService<PagamentoPedidoDeposito> criaCancelamentoPagamentoPedidoService(Mockery mockery) {
		CancelamentoDepositoPedidoServiceImpl<PagamentoPedidoDeposito> service = new CancelamentoDepositoPedidoServiceImpl<PagamentoPedidoDeposito>();
		@SuppressWarnings("unchecked")
		final MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO = mockery.mock(MovimentoBancarioBO.class);
		mockery.checking(new Expectations() {
			{
				// The generated bank movement must be deleted exactly once and passed as a
				// non-null instance.
				oneOf(movimentoBancarioBO).exclui(with(aNonNull(MovimentoBancario.class)));
			}
		});
		service.setMovimentoBancarioBO(movimentoBancarioBO);
		return service;
	}

}
