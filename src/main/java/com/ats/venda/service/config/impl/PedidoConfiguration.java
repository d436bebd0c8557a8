/*
 * Serializable aggregate for one pedido configuration: four groups (geral, vendedorCliente,
 * financeiro, produtoEstoque) plus a ParametroNFe, each exposed through a plain getter and setter.
 * No defaults are created, so each getter returns null until its setter has run.
 */
package com.ats.venda.service.config.impl;

import com.ats.basico.config.ParametroNFe;

import java.io.Serializable;

public class PedidoConfiguration implements Serializable {
	private static final long serialVersionUID = 1L;

	private PedidoGeralConfiguration geral;
	private PedidoVendedorClienteConfiguration vendedorCliente;
	private PedidoFinanceiroConfiguration financeiro;
	private PedidoProdutoEstoqueConfiguration produtoEstoque;
	private ParametroNFe parametroNFe;

	public PedidoGeralConfiguration getGeral() {
		return geral;
	}

	/**
	 * The parameter is named gerais but is stored in the field geral, which getGeral returns.
	 */
	public void setGeral(PedidoGeralConfiguration gerais) {
		this.geral = gerais;
	}

	public PedidoVendedorClienteConfiguration getVendedorCliente() {
		return vendedorCliente;
	}

	public void setVendedorCliente(PedidoVendedorClienteConfiguration vendedorCliente) {
		this.vendedorCliente = vendedorCliente;
	}

	public PedidoFinanceiroConfiguration getFinanceiro() {
		return financeiro;
	}

	public void setFinanceiro(PedidoFinanceiroConfiguration financeiro) {
		this.financeiro = financeiro;
	}

	public PedidoProdutoEstoqueConfiguration getProdutoEstoque() {
		return produtoEstoque;
	}

	public void setProdutoEstoque(PedidoProdutoEstoqueConfiguration produtoEstoque) {
		this.produtoEstoque = produtoEstoque;
	}

	public ParametroNFe getParametroNFe() {
		return parametroNFe;
	}

	public void setParametroNFe(ParametroNFe parametroNFe) {
		this.parametroNFe = parametroNFe;
	}

}
