/*
 * Serializable pair of a quantity and the integer code of a stock movement type, with no checks;
 * both are boxed and null until set.
 */
package com.ats.estoque.model.pojo.auxiliar;


import java.io.Serializable;

public class TotalTipoMovimentacaoEstoque implements Serializable {

	private static final long serialVersionUID = 1L;

	private Double quantidade;
	private Integer tipoMovEstoque;

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Integer getTipoMovEstoque() {
		return tipoMovEstoque;
	}

	public void setTipoMovEstoque(Integer tipoMovEstoque) {
		this.tipoMovEstoque = tipoMovEstoque;
	}
}
