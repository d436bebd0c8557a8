/*
 * Combines four section services (general, vendedor/cliente, financial and produto/estoque) into
 * one configuration object, and splits one back into them. getAsPojo creates an empty pojo through
 * criaPojoVazio and fills each section from that service's getAsPojo. setAsPojo hands each section
 * of a given pojo to the matching service. The services are injected through setters and checked
 * only when used, so all four must be set before either conversion runs, or a
 * ConfigurationException names the missing part.
 */
package com.ats.venda.service.config.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.PedidoFinanceiroConfigurationService;
import com.ats.venda.service.config.PedidoGeralConfigurationService;
import com.ats.venda.service.config.PedidoProdutoEstoqueConfigurationService;
import com.ats.venda.service.config.PedidoVendedorClienteConfigurationService;

public class PedidoConfigurationServiceImpl<Pojo extends PedidoConfiguration> implements PedidoConfigurationService<Pojo> {
	private static final long serialVersionUID = 1;
	
	/**
	 * Each of these stays null until its setter is called. The getters below turn a null into a
	 * ConfigurationException with a readable message, instead of letting a NullPointerException
	 * arise later.
	 */
	private PedidoFinanceiroConfigurationService<PedidoFinanceiroConfiguration> financeiro;
	private PedidoGeralConfigurationService<PedidoGeralConfiguration> geral;
	private PedidoProdutoEstoqueConfigurationService<PedidoProdutoEstoqueConfiguration> produtoEstoque;
	private PedidoVendedorClienteConfigurationService<PedidoVendedorClienteConfiguration> vendedorCliente;
	
	@SuppressWarnings("unchecked")
	@Override
	public Pojo getAsPojo() {
	  // Sections are read in a fixed order: general, vendedor/cliente, financial, produto/estoque.
	  // If a later service is missing, the exception discards the partly filled pojo.
	  final Pojo pojo = criaPojoVazio();
	  pojo.setGeral(getGeral().getAsPojo());
	  pojo.setVendedorCliente(getVendedorCliente().getAsPojo());
	  pojo.setFinanceiro(getFinanceiro().getAsPojo());
	  pojo.setProdutoEstoque(getProdutoEstoque().getAsPojo());
      return pojo;
	}
	
	@Override
	public void setAsPojo(Pojo pojo) {
	  // Sections are applied one after another with no rollback, so if a later service is missing
	  // or fails, the earlier services keep their new values. A null pojo fails here, after
	  // getGeral() has already been checked.
	  getGeral().setAsPojo(pojo.getGeral());
      getVendedorCliente().setAsPojo(pojo.getVendedorCliente());
      getFinanceiro().setAsPojo(pojo.getFinanceiro());
      getProdutoEstoque().setAsPojo(pojo.getProdutoEstoque());
	}
	
	@SuppressWarnings("unchecked")
	protected Pojo criaPojoVazio() {
	  // Subclasses can override this factory. With Pojo bound to a subclass, it still returns a
	  // plain PedidoConfiguration unless overridden. Because the cast is erased, that mismatch
	  // shows up only as a ClassCastException where a caller uses the result as the subclass.
	  return (Pojo) new PedidoConfiguration();
	}
	
	@Override
	public PedidoFinanceiroConfigurationService<PedidoFinanceiroConfiguration> getFinanceiro() {
	  if (financeiro == null) {
	    throw new ConfigurationException("Não foi informado o serviço de configuração da parte financeira do pedido.");
	  }
	  return financeiro;
	}
	
	public void setFinanceiro(PedidoFinanceiroConfigurationService<PedidoFinanceiroConfiguration> financeiro) {
		this.financeiro = financeiro;
	}

	@Override
	public PedidoGeralConfigurationService<PedidoGeralConfiguration> getGeral() {
	  if (geral == null) {
	    throw new ConfigurationException("Não foi informado o serviço de configuração da parte geral do pedido.");
	  }
	  return geral;
	}
	
	public void setGeral(PedidoGeralConfigurationService<PedidoGeralConfiguration> geral) {
		this.geral = geral;
	}

	@Override
	public PedidoProdutoEstoqueConfigurationService<PedidoProdutoEstoqueConfiguration> getProdutoEstoque() {
	  if (produtoEstoque == null) {
	    throw new ConfigurationException("Não foi informado o serviço de configuração da parte de produto/estoque do pedido.");
	  }
	  return produtoEstoque;
	}
	
	public void setProdutoEstoque(PedidoProdutoEstoqueConfigurationService<PedidoProdutoEstoqueConfiguration> produtoEstoque) {
		this.produtoEstoque = produtoEstoque;
	}

	@Override
	public PedidoVendedorClienteConfigurationService<PedidoVendedorClienteConfiguration> getVendedorCliente() {
	  if (vendedorCliente == null) {
	    throw new ConfigurationException("Não foi informado o serviço de configuração da parte de vendedor/cliente do pedido.");
	  }
	  return vendedorCliente;
	}
	
	public void setVendedorCliente(PedidoVendedorClienteConfigurationService<PedidoVendedorClienteConfiguration> vendedorCliente) {
		this.vendedorCliente = vendedorCliente;
	}

}
