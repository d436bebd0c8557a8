/*
 * Adds to FilialEstoque a reserved amount, a filial name and two purchase-order figures, all with
 * plain accessors.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

public class FilialEstoqueAuxiliar extends FilialEstoque implements Serializable {
	private static final long serialVersionUID = 4368055854191189739L;

	/**
	 * A BigDecimal, like the inherited estoque, so the two can be combined without converting.
	 */
	private BigDecimal		estoqueReservado;
	private String			nomeFilial;
	/**
	 * These two are primitive doubles, so an unset value reads as 0.0, not null. Mixing them with
	 * the BigDecimal fields needs a conversion.
	 */
	private double			produtosOrdemCompraAberta;
	private double			estoqueOrdemCompraAberto;

	public double getEstoqueOrdemCompraAberto() {
		return estoqueOrdemCompraAberto;
	}

	public void setEstoqueOrdemCompraAberto(final double estoqueOrdemCompraAberto) {
		this.estoqueOrdemCompraAberto = estoqueOrdemCompraAberto;
	}

	public String getNomeFilial() {
		return nomeFilial;
	}

	public void setNomeFilial(final String nomeFilial) {
		this.nomeFilial = nomeFilial;
	}

	public BigDecimal getEstoqueReservado() {
		return estoqueReservado;
	}

	public void setEstoqueReservado(final BigDecimal estoqueReservado) {
		this.estoqueReservado = estoqueReservado;
	}

	public double getProdutosOrdemCompraAberta() {
		return produtosOrdemCompraAberta;
	}

	public void setProdutosOrdemCompraAberta(final double produtosOrdemCompraAberta) {
		this.produtosOrdemCompraAberta = produtosOrdemCompraAberta;
	}
}
