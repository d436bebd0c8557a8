/*
 * Holds the two configuration sources that the service order module reads: sales order parameters
 * and service order parameters. Both are injected through setters. Each getter throws
 * ConfigurationException instead of returning an unset value, so wiring mistakes surface on the
 * first read and not as a later NullPointerException.
 */
package com.ats.ordemservico.service.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.ordemservico.model.config.ParametroOrdemServicoService;
import com.ats.ordemservico.service.OrdemServicoConfigurationService;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;

public class OrdemServicoConfigurationServiceImpl implements OrdemServicoConfigurationService {

	private PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration;
	private ParametroOrdemServicoService parametroOrdemServicoService;
	
	@Override
	public PedidoConfigurationService<PedidoConfiguration> getPedidoConfiguration() {
		
		// The message names the sales order parameters, so this failure can be told apart from a
		// missing service order parameter source.
		if(pedidoConfiguration == null) {
			throw new ConfigurationException("Parâmetros de pedido não configurado corretamente.");
		}
		
		return pedidoConfiguration;
	}

	/**
	 * @param pedidoConfiguration the pedidoConfiguration to set
	 */
	public void setPedidoConfiguration(PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration) {
		this.pedidoConfiguration = pedidoConfiguration;
	}

	/**
	 * @return the parametroOrdemServicoService
	 */
	@Override
	public ParametroOrdemServicoService getParametroOrdemServicoService() {
		
		if(parametroOrdemServicoService == null) {
			throw new ConfigurationException("Parâmetros da ordem de servico não configurados corretamente.");
		}
		
		return parametroOrdemServicoService;
	}

	/**
	 * @param parametroOrdemServicoService the parametroOrdemServicoService to set
	 */
	public void setParametroOrdemServicoService(ParametroOrdemServicoService parametroOrdemServicoService) {
		this.parametroOrdemServicoService = parametroOrdemServicoService;
	}
	
	

}
