/*
 * Cancels an order payment made via an agreement by delegating its agreement payment to an
 * injected cancellation service. Integration information is built from what that same service
 * reports for the agreement payment. The service must be set before either method runs, or its
 * getter throws ConfigurationException.
 */
package com.ats.venda.service.cancelamento.impl;

import com.ats.basico.model.pojo.auxiliar.InformacaoIntegracaoRetaguarda;
import com.ats.financeiro.model.pojo.PagamentoConvenio;
import com.ats.financeiro.service.PagamentoConvenioCancelamentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;
import com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService;

import org.apache.log4j.Logger;

/**
 * Servico de cancelamento de pagamentos via convênio
 * 
 */
public class CancelamentoConvenioPedidoServiceImpl<Pojo extends PagamentoPedidoConvenio> 
	implements CancelamentoPagamentoPedidoService<Pojo> {

	private static final Logger logger = Logger.getLogger(CancelamentoConvenioPedidoServiceImpl.class);

	/**
	 * Injected delegate; stays null until setPagamentoConvenioCancelamentoService runs.
	 */
	private PagamentoConvenioCancelamentoService<PagamentoConvenio> pagamentoConvenioCancelamentoService;

	@Override
	public void cancela(Pojo pojo) {
		logger.info("Entrando em cancela(" + pojo + ")");

		try {
			getPagamentoConvenioCancelamentoService().cancela(pojo.getConvenio());
		} catch (ValidationException ve) {
			// Relabels the delegate's messages under "Convênio" while keeping the messages and the
			// cause.
			throw new ValidationException("Convênio", ve.getMensagens(), ve);
		}
	}

	@Override
	public InformacaoIntegracaoRetaguarda<Pojo> getInformacaoIntegracaoRetaguarda(Pojo pojo) {
		logger.debug("Entrando em getInformacaoIntegracaoRetaguarda(" + pojo + ")");

		// Unlike cancela, this call has no catch. A ValidationException from the delegate
		// therefore reaches the caller without the "Convênio" label.
		InformacaoIntegracaoRetaguarda<PagamentoConvenio> info = getPagamentoConvenioCancelamentoService().getInformacaoIntegracaoRetaguarda(pojo.getConvenio());
		return new InformacaoIntegracaoRetaguarda<Pojo>(pojo, info);
	}

	public PagamentoConvenioCancelamentoService<PagamentoConvenio> getPagamentoConvenioCancelamentoService() {
		if (pagamentoConvenioCancelamentoService == null)
			throw new ConfigurationException("Serviço de cancelamento de pagamento de convênio não foi informado.");

		return pagamentoConvenioCancelamentoService;
	}

	/**
	 * @param pagamentoConvenioCancelamentoService the pagamentoConvenioCancelamentoService to set
	 */
	public void setPagamentoConvenioCancelamentoService(PagamentoConvenioCancelamentoService<PagamentoConvenio> pagamentoConvenioCancelamentoService) {
		this.pagamentoConvenioCancelamentoService = pagamentoConvenioCancelamentoService;
	}

}
