package com.ats.venda.service.config;

import com.ats.framework.service.config.PojoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;

/**
 * Interface principal de serviço de configurações de pedidos. Distribui para serviço
 * filhos as grandes áreas de configurações de um pedido. 
 */
public interface PedidoConfigurationService<Pojo extends PedidoConfiguration> 
		extends PojoConfigurationService<Pojo> {
	
	/**
	 * Retorna o serviço de configurações gerais de pedidos.
	 * 
	 * @return {@link PedidoGeralConfigurationService}
	 */
	public PedidoGeralConfigurationService getGeral();
	
	/**
	 * Retorna o serviço de configurações de vendedor/cliente de pedidos.
	 * 
	 * @return {@link PedidoVendedorClienteConfigurationService}
	 */
	public PedidoVendedorClienteConfigurationService getVendedorCliente();
	
	/**
	 * Retorna o serviço de configurações financeiras de pedidos.
	 * 
	 * @return {@link PedidoFinanceiroConfigurationService}
	 */
	public PedidoFinanceiroConfigurationService getFinanceiro();
	
	/**
	 * Retorna o serviço de configurações de produtos/estoque de pedidos.
	 * 
	 * @return {@link PedidoProdutoEstoqueConfigurationService}
	 */	
	public PedidoProdutoEstoqueConfigurationService getProdutoEstoque();
}
