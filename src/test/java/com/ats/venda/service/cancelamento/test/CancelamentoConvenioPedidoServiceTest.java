package com.ats.venda.service.cancelamento.test;

import com.ats.basico.model.pojo.auxiliar.InformacaoIntegracaoRetaguarda;
import com.ats.financeiro.model.bo.test.util.PagamentoConvenioTestUtil;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.PagamentoConvenio;
import com.ats.financeiro.service.PagamentoConvenioCancelamentoService;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;
import com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService;
import com.ats.venda.service.cancelamento.impl.CancelamentoConvenioPedidoServiceImpl;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.jmock.Expectations;
import org.jmock.Mockery;

/**
 * Testes de unidade básica para o serviço de cancelamento de
 * pagamentos com convênio.
 *
 */
public class CancelamentoConvenioPedidoServiceTest extends TestCase {

	private static final Logger logger = Logger.getLogger(CancelamentoConvenioPedidoServiceTest.class);
	
	/**
	 * Testa cancelamento de um pagamento com convênio.
	 */
	public void testCancela() {
		Mockery mockery = new Mockery();
		PagamentoPedidoConvenio pojo = criaPagamentoPedidoConvenio();
		CancelamentoPagamentoPedidoService<PagamentoPedidoConvenio> service = criaCancelamentoServiceParaCancela(mockery);
		service.cancela(pojo);
		mockery.assertIsSatisfied();
	}

	/**
	 * Testa recuperação da informação de integração de um pagamento com convênio.
	 */
	public void testGetInformacaoIntegracaoRetaguarda() {
		// The eight values of i cover every combination of the three flags: bit 0 is caixa, bit 1
		// receber, bit 2 banco. For example, i=6 (binary 110) sets receber and banco and leaves
		// caixa false.
		for (int i=0; i!=8; i++) {
			boolean temCaixa = (i & 1) != 0;
			boolean temReceber = (i & 2) != 0;
			boolean temBanco = (i & 4) != 0;
			logger.info(new StringBuilder("Etapa ").append(i).append(" caixa=").append(temCaixa)
					.append(" receber=").append(temReceber).append(" banco=").append(temBanco).toString());
			// A new Mockery for each step keeps earlier oneOf expectations from accumulating.
			Mockery mockery = new Mockery();
			CancelamentoPagamentoPedidoService<PagamentoPedidoConvenio> service = criaCancelamentoServiceParaInfo(mockery,temCaixa,temReceber,temBanco);
			// A fresh payment is built for each step, so no state carries over between
			// combinations.
			InformacaoIntegracaoRetaguarda<PagamentoPedidoConvenio> info = service.getInformacaoIntegracaoRetaguarda(criaPagamentoPedidoConvenio());
			// The flags are expected to come from the mocked convênio service's result, since the
			// pojo itself is the same in every step.
			assertEquals("Integração com caixa em situação inesperada",temCaixa,info.getGerouCaixa().booleanValue());
			assertEquals("Integração com receber em situação inesperada",temReceber,info.getGerouReceber().booleanValue());
			assertEquals("Integração com bancos em situação inesperada",temBanco,info.getGerouBanco().booleanValue());
			mockery.assertIsSatisfied();
		}
	}

	/**
	 * Cria a instância de pagamento com convênio.
	 * 
	 * @return instância de pagamento a ser usada no teste.
	 */
	protected PagamentoPedidoConvenio criaPagamentoPedidoConvenio() {
		PagamentoPedidoConvenio pag = new PagamentoPedidoConvenio();
		// The convênio must be set, because both expectations require a non-null PagamentoConvenio
		// to be passed on.
		pag.setConvenio(PagamentoConvenioTestUtil.criaPagamentoConvenio());
		pag.getConvenio().setPagamentoGerado(new Pagamento());
		return pag;
	}

	/**
	 * Cria a configuração de serviço a ser usada no cancelamento da venda.
	 * 
	 * @param mockery objeto a ser usado para a geração de mock.
	 * @return instância de cancelamento a ser usada no teste.
	 */
	protected CancelamentoPagamentoPedidoService<PagamentoPedidoConvenio> criaCancelamentoServiceParaCancela(Mockery mockery) {
		CancelamentoConvenioPedidoServiceImpl<PagamentoPedidoConvenio> service = new CancelamentoConvenioPedidoServiceImpl<PagamentoPedidoConvenio>();
		@SuppressWarnings("unchecked")
		final PagamentoConvenioCancelamentoService<PagamentoConvenio> pagamentoConvenioCancelamentoService = mockery.mock(PagamentoConvenioCancelamentoService.class);
		mockery.checking(new Expectations() {
			{
				// Exactly one cancellation is expected, with the payment's non-null convênio.
				oneOf(pagamentoConvenioCancelamentoService).cancela(with(aNonNull(PagamentoConvenio.class)));
			}
		});
		service.setPagamentoConvenioCancelamentoService(pagamentoConvenioCancelamentoService);
		return service;
	}

	/**
	 * Cria a configuração de serviço a ser usada no teste de informação.
	 * 
	 * @param mockery objeto a ser usado para a geração de mock.
	 * @return instância de cancelamento a ser usada no teste.
	 */
	protected CancelamentoPagamentoPedidoService<PagamentoPedidoConvenio> criaCancelamentoServiceParaInfo(Mockery mockery,
			boolean temCaixa, boolean temReceber, boolean temBanco) {
		CancelamentoConvenioPedidoServiceImpl<PagamentoPedidoConvenio> service = new CancelamentoConvenioPedidoServiceImpl<PagamentoPedidoConvenio>();
		// The wrapped PagamentoConvenio is a placeholder. Only the three flags are compared
		// against the result for the sale payment.
		final InformacaoIntegracaoRetaguarda<PagamentoConvenio> info = new InformacaoIntegracaoRetaguarda<PagamentoConvenio>(new PagamentoConvenio(),temCaixa,temReceber,temBanco);
		@SuppressWarnings("unchecked")
		final PagamentoConvenioCancelamentoService<PagamentoConvenio> pagamentoConvenioCancelamentoService = mockery.mock(PagamentoConvenioCancelamentoService.class);
		mockery.checking(new Expectations() {
			{
				// Exactly one query is expected, and it must receive a non-null convênio.
				oneOf(pagamentoConvenioCancelamentoService).getInformacaoIntegracaoRetaguarda(with(aNonNull(PagamentoConvenio.class)));
				will(returnValue(info));
			}
		});
		service.setPagamentoConvenioCancelamentoService(pagamentoConvenioCancelamentoService);
		return service;
	}

}
