/*
 * Cancels a "receber" payment form by passing its Pagamento to the injected payment-cancellation
 * service, and reports fixed back-office integration information for it. The service is injected
 * through a setter, and its getter throws ConfigurationException when it is missing.
 */
package com.ats.venda.service.cancelamento.impl;

import com.ats.basico.model.pojo.auxiliar.InformacaoIntegracaoRetaguarda;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.service.PagamentoCancelamentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService;

import org.apache.log4j.Logger;

public class CancelamentoReceberPedidoServiceImpl<Pojo extends PagamentoPedidoReceber> implements
		CancelamentoPagamentoPedidoService<Pojo> {

	private static final Logger logger = Logger.getLogger(CancelamentoReceberPedidoServiceImpl.class);

	private PagamentoCancelamentoService<Pagamento> pagamentoCancelamentoService;

	@Override
	public void cancela(final Pojo pojo) {
		if (logger.isDebugEnabled())
			logger.debug(new StringBuilder("Entrando em cancela(").append(pojo).append(")").toString());

		try {
			// The whole cancellation is delegated; this class keeps no state of its own beyond the
			// injected service.
			getPagamentoCancelamentoService().cancela(pojo.getPagamento());
		} catch (ValidationException e) {
			// Validation errors are rethrown with "Receber" as context, keeping the original
			// messages and chaining the original exception as the cause.
			throw new ValidationException("Receber", e.getMensagens(), e);
		}
	}

	@Override
	public InformacaoIntegracaoRetaguarda<Pojo> getInformacaoIntegracaoRetaguarda(final Pojo pojo) {

		if (logger.isDebugEnabled())
			logger.debug(new StringBuilder("Entrando em getInformacaoIntegracaoRetaguarda(").append(pojo).append(")")
					.toString());

		// The flags are positional constructor arguments. Only the second is true, and none of
		// them depend on the payment's state.
		final InformacaoIntegracaoRetaguarda<Pojo> info = new InformacaoIntegracaoRetaguarda<Pojo>(pojo, false, true,
				false);
		return info;
	}

	public PagamentoCancelamentoService<Pagamento> getPagamentoCancelamentoService() {
		// Failing here with a descriptive message surfaces a missing injection on first use rather
		// than later inside the delegate call.
		if (pagamentoCancelamentoService == null)
			throw new ConfigurationException("Servi\u00e7o de cancelamento de pagamento n\u00e3o configurado.");

		return pagamentoCancelamentoService;
	}

	public void setPagamentoCancelamentoService(
			final PagamentoCancelamentoService<Pagamento> pagamentoCancelamentoService) {
		this.pagamentoCancelamentoService = pagamentoCancelamentoService;
	}
}
