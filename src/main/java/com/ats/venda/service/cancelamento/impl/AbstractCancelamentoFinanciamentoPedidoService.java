/*
 * Base for cancelling an order payment that carries a financing. Both cancela and
 * getInformacaoIntegracaoRetaguarda pass the payment's financing to an injected financing
 * cancellation service. Any ValidationException is rethrown under the description the subclass
 * supplies, so the messages name the payment kind. The service must be set through its setter
 * before either call, or the getter throws ConfigurationException.
 */
package com.ats.venda.service.cancelamento.impl;

import com.ats.basico.model.pojo.auxiliar.InformacaoIntegracaoRetaguarda;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.service.FinanciamentoCancelamentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.venda.model.pojo.AbstractPagamentoPedidoFinanciamento;
import com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService;

import org.apache.log4j.Logger;

/**
 * Classe abstrata para os servicos de cancelamento de pagamentos de pedido que podem gerar financiamentos
 * 
 */
public abstract class AbstractCancelamentoFinanciamentoPedidoService<Pojo extends AbstractPagamentoPedidoFinanciamento> 
	implements CancelamentoPagamentoPedidoService<Pojo> {

	private static final Logger logger = Logger.getLogger(AbstractCancelamentoFinanciamentoPedidoService.class);

	/**
	 * Injected dependency that stays null until the setter runs; the getter checks it on every
	 * use.
	 */
	private FinanciamentoCancelamentoService<Financiamento> financiamentoCancelamentoService;

	@Override
	public void cancela(Pojo pojo) {
		logger.debug("Entrando em cancela(" + pojo + ")");

		try {
			getFinanciamentoCancelamentoService().cancela(pojo.getFinanciamento());
		} catch (ValidationException ve) {
			// Keeps the original messages and the cause, but labels them with the subclass
			// description, for example "Cartão" in the card subclass.
			throw new ValidationException(getDescricaoFinanciamento(), ve.getMensagens(), ve);
		}
	}

	@Override
	public InformacaoIntegracaoRetaguarda<Pojo> getInformacaoIntegracaoRetaguarda(Pojo pojo) {
		logger.debug("Entrando em getInformacaoIntegracaoRetaguarda(" + pojo + ")");

		try {
			InformacaoIntegracaoRetaguarda<Financiamento> info = getFinanciamentoCancelamentoService().getInformacaoIntegracaoRetaguarda(pojo.getFinanciamento());
			// Builds the result from this payment together with the financing's information, so
			// callers get it typed for the payment rather than for the financing.
			return new InformacaoIntegracaoRetaguarda<Pojo>(pojo, info);
		} catch (ValidationException ve) {
			throw new ValidationException(getDescricaoFinanciamento(), ve.getMensagens(), ve);
		}
	}

	/**
	 * @return a descricao do financiamento para ser usada na validacao
	 */
	protected abstract String getDescricaoFinanciamento();

	public FinanciamentoCancelamentoService<Financiamento> getFinanciamentoCancelamentoService() {
		if (financiamentoCancelamentoService == null)
			throw new ConfigurationException("Serviço de cancelamento de financiamento não informado.");

		return financiamentoCancelamentoService;
	}

	/**
	 * @param financiamentoCancelamentoService the financiamentoCancelamentoService to set
	 */
	public void setFinanciamentoCancelamentoService(FinanciamentoCancelamentoService<Financiamento> financiamentoCancelamentoService) {
		this.financiamentoCancelamentoService = financiamentoCancelamentoService;
	}

}
