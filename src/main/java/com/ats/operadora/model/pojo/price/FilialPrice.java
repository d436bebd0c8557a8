/*
 * Serializable description of the store being priced: a telephony regional, a store classification
 * and an operator, the first and last typed by enums from another package. Every field is nullable
 * and changes only through its setter.
 */
package com.ats.operadora.model.pojo.price;

import com.ats.basico.model.pojo.enumeration.Operadora;
import com.ats.basico.model.pojo.enumeration.RegionalTelefonia;

import java.io.Serializable;

public class FilialPrice implements Serializable {

	private static final long serialVersionUID = -300248780818580451L;

	private RegionalTelefonia regional;
	/**
	 * Integer rather than int, so an unset classification stays null instead of defaulting to 0.
	 */
	private Integer classificacaoLoja;
	private Operadora operadora;

	public RegionalTelefonia getRegional() {
		return regional;
	}

	public void setRegional(RegionalTelefonia regional) {
		this.regional = regional;
	}

	public Integer getClassificacaoLoja() {
		return classificacaoLoja;
	}

	public void setClassificacaoLoja(Integer classificacaoLoja) {
		this.classificacaoLoja = classificacaoLoja;
	}

	public Operadora getOperadora() {
		return operadora;
	}

	public void setOperadora(Operadora operadora) {
		this.operadora = operadora;
	}

}
