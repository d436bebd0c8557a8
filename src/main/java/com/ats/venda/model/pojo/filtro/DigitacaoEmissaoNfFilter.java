/*
 * Holds a single criterion, the issue period, for the NF entry search.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Filtro da consulta digitacao emissao nf.
 */
public class DigitacaoEmissaoNfFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 195239887867473420L;

	/**
	 * Null when no period is chosen; the query decides whether that means no date restriction.
	 */
	private Periodo periodoEmissao;

	public Periodo getPeriodoEmissao() {
		return periodoEmissao;
	}

	public void setPeriodoEmissao(Periodo periodoEmissao) {
		this.periodoEmissao = periodoEmissao;
	}
}
