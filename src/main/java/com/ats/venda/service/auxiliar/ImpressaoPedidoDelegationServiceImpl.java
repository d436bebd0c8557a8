/*
 * Holds two printing services that are set from outside through setters, and hands them out
 * through getters. Each getter throws ConfigurationException when its service was never set, so
 * missing wiring fails at first use with a readable message instead of as a null dereference
 * later.
 */
package com.ats.venda.service.auxiliar;

import com.ats.framework.exception.ConfigurationException;
import com.ats.ordemservico.service.impl.ImpressaoOrdemServicoDelegationService;
import com.ats.venda.service.relatorio.RelatorioImpressaoPDVService;

public class ImpressaoPedidoDelegationServiceImpl {
 	
	private RelatorioImpressaoPDVService impressaoPedido;

	public RelatorioImpressaoPDVService getImpressaoPedido() {
		// Any setter must run before the matching getter, because a null field here means
		// configuration was skipped.
		if (impressaoPedido == null) {
			throw new ConfigurationException("Serviço de impressão do pdv não configurado corretamente.");
		}
		return impressaoPedido;
	}

	/**
	 * A null argument is accepted but makes the next getImpressaoPedido call throw.
	 */
	public void setImpressaoPedido(RelatorioImpressaoPDVService impressaoPedido) {
		this.impressaoPedido = impressaoPedido;
	}

	private ImpressaoOrdemServicoDelegationService impressaoOrdemServicoDelegation;

	public ImpressaoOrdemServicoDelegationService getImpressaoOrdemServicoDelegation() {
		if (impressaoOrdemServicoDelegation == null) {
			throw new ConfigurationException("Serviço de impressão da ordem de serviço não configurado corretamente.");
		}
		return impressaoOrdemServicoDelegation;
	}

	public void setImpressaoOrdemServicoDelegation(
			ImpressaoOrdemServicoDelegationService impressaoOrdemServicoDelegation) {
		this.impressaoOrdemServicoDelegation = impressaoOrdemServicoDelegation;
	}

}
