/*
 * A summary row of the purchase suggestion that groups by a description. It carries a suggestion
 * value set by the caller, not computed here.
 */
package com.ats.compra.model.pojo.auxiliar;

import java.io.Serializable;

public class MestreAgrupadoSugestaoCompra implements Serializable {

	private static final long serialVersionUID = -271128400074286864L;

	private String descricao;

	private Double valorSugestao;

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

	public Double getValorSugestao() {
		return valorSugestao;
	}

	public void setValorSugestao(final Double valorSugestao) {
		this.valorSugestao = valorSugestao;
	}
}
