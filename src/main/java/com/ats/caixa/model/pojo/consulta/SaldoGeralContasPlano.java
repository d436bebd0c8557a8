/*
 * Groups detail rows under one account line, inheriting the account fields.
 */
package com.ats.caixa.model.pojo.consulta;

import java.util.ArrayList;
import java.util.List;

public class SaldoGeralContasPlano extends SaldoGeralContasGeneric {

	private static final long serialVersionUID = 2946337433104994750L;

	private List<SaldoGeralContasDetalhe> detalhes;

	public SaldoGeralContasPlano() {

		super();

		// Created here so getDetalhes never returns null; with no setter, callers add rows through
		// the returned list.
		this.detalhes = new ArrayList<SaldoGeralContasDetalhe>();
	}

	public List<SaldoGeralContasDetalhe> getDetalhes() {
		return detalhes;
	}

}
