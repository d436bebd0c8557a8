/*
 * Gives service-order code access to two configuration sources: the sales order configuration
 * service and the service-order parameter service.
 */
package com.ats.ordemservico.service;

import com.ats.ordemservico.model.config.ParametroOrdemServicoService;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;

public interface OrdemServicoConfigurationService {

	PedidoConfigurationService<PedidoConfiguration> getPedidoConfiguration();

	ParametroOrdemServicoService getParametroOrdemServicoService();

}
