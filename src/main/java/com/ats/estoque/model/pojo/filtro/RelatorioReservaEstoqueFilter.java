/*
 * Carries a filial together with a dadosRelatorio list of master-detail rows. It extends
 * SearchFilterImpl and implements Filter, so the same object fits wherever either type is
 * expected.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueDetalhe;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueMestre;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

import java.util.List;

public class RelatorioReservaEstoqueFilter extends SearchFilterImpl implements Filter {

	private static final long serialVersionUID = 7107518941629554436L;

	private Filial filial;
	/**
	 * Each element is a MestreDetalhe typed by ReservaEstoqueMestre and ReservaEstoqueDetalhe. The
	 * field stays null until setDadosRelatorio runs, and the getter returns the stored list
	 * itself, not a copy.
	 */
	private List<MestreDetalhe<ReservaEstoqueMestre, ReservaEstoqueDetalhe>> dadosRelatorio;

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public List<MestreDetalhe<ReservaEstoqueMestre, ReservaEstoqueDetalhe>> getDadosRelatorio() {
		return dadosRelatorio;
	}

	public void setDadosRelatorio(List<MestreDetalhe<ReservaEstoqueMestre, ReservaEstoqueDetalhe>> dadosRelatorio) {
		this.dadosRelatorio = dadosRelatorio;
	}

}
