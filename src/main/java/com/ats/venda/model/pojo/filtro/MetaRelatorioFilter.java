/*
 * Carries the selection for a meta report query: one month-year value and an array of branches
 * (filiais), held as plain properties on top of the inherited search filter state.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Filtro da consulta meta relatorio.
 */
public class MetaRelatorioFilter extends SearchFilterImpl {

	private static final long serialVersionUID = -583369022799996117L;

	private AnoMes mesAno;
	private Filial[] filiais;

	public AnoMes getMesAno() {
		return mesAno;
	}

	public void setMesAno(AnoMes mesAno) {
		this.mesAno = mesAno;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}
}
