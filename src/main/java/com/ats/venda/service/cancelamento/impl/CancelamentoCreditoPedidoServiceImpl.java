/*
 * Cancels an order payment by credit. It removes the credit liquidations linked to the payment
 * through an injected credit BO, then detaches them from the payment. Integration information is
 * built unconditionally with three false flags.
 */
package com.ats.venda.service.cancelamento.impl;

import com.ats.basico.model.pojo.auxiliar.InformacaoIntegracaoRetaguarda;
import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.PagamentoPedidoCredito;
import com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService;

import org.apache.log4j.Logger;

/**
 * Servico de cancelamento de pagamentos por credito
 * 
 */
public class CancelamentoCreditoPedidoServiceImpl<Pojo extends PagamentoPedidoCredito> 
	implements CancelamentoPagamentoPedidoService<Pojo> {

	private static final Logger logger = Logger.getLogger(CancelamentoCreditoPedidoServiceImpl.class);

	private CreditoBO<Credito> creditoBO;

	@Override
	public void cancela(Pojo pojo) {
		if (logger.isDebugEnabled())
			logger.debug("Entrando em cancela(" + pojo + ")");

		// An empty or absent list skips everything, so the BO is needed only when there are
		// liquidations to remove. With no BO set, a payment without liquidations still cancels.
		if (!NullUtil.isEmpty(pojo.getLiquidacoesCredito())) {
			getCreditoBO().excluiLiquidacoes(pojo.getLiquidacoesCredito());
			// Cleared only after excluiLiquidacoes returns, so an exception from the BO leaves the
			// list on the payment.
			pojo.setLiquidacoesCredito(null);
		}
	}

	@Override
	public InformacaoIntegracaoRetaguarda<Pojo> getInformacaoIntegracaoRetaguarda(Pojo pojo) {
		if (logger.isDebugEnabled())
			logger.debug("Entrando em getInformacaoIntegracaoRetaguarda(" + pojo + ")");

		return new InformacaoIntegracaoRetaguarda<Pojo>(pojo, false, false, false);
	}

	/**
	 * @return the creditoBO
	 */
	public CreditoBO<Credito> getCreditoBO() {
		if (creditoBO == null)
			throw new ConfigurationException("BO de créditos não informado.");

		return creditoBO;
	}

	/**
	 * @param creditoBO the creditoBO to set
	 */
	public void setCreditoBO(CreditoBO<Credito> creditoBO) {
		this.creditoBO = creditoBO;
	}

}
