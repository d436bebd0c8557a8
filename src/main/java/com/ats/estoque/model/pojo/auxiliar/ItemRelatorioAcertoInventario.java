/*
 * Holds one line of an inventory adjustment report: item code, description, moved quantity and the
 * movement type as a TipoMovEstoque.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.estoque.model.util.TipoMovEstoque;

import java.io.Serializable;

public class ItemRelatorioAcertoInventario implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codigo;
	private String descricao;
	private Double quantidadeMovimentada;
	/**
	 * Typed as TipoMovEstoque, while MovimentoEstoque stores tipoMovEstoque as an Integer, so
	 * filling this from a movement needs a conversion between the two.
	 */
	private TipoMovEstoque tipoMovimentoEstoque;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Double getQuantidadeMovimentada() {
		return quantidadeMovimentada;
	}

	public void setQuantidadeMovimentada(Double quantidadeMovimentada) {
		this.quantidadeMovimentada = quantidadeMovimentada;
	}

	public TipoMovEstoque getTipoMovimentoEstoque() {
		return tipoMovimentoEstoque;
	}

	public void setTipoMovimentoEstoque(TipoMovEstoque tipoMovimentoEstoque) {
		this.tipoMovimentoEstoque = tipoMovimentoEstoque;
	}
}
