/*
 * Carries data for a DRE report: the data rows, the level structure, a set of expanded entries,
 * the DreFilter the data came from, and a Double. It extends SearchFilterImpl but holds results as
 * well as the source filter.
 */
package com.ats.financeiro.model.pojo.filtro;

import java.util.Set;
import com.ats.financeiro.model.pojo.auxiliar.NivelDRE;
import com.ats.financeiro.model.pojo.auxiliar.DadoDRE;
import java.util.List;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class DreRelatorioFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<DadoDRE> dados;
	private List<NivelDRE> estrutura;
	/**
	 * expandidos is a Set of Integer, so adding the same key twice keeps a single entry.
	 */
	private Set<Integer> expandidos;
	/**
	 * Keeps the DreFilter that the rows were built from, stored by reference.
	 */
	private DreFilter filtroOriginal;
	private Double valores;

	public List<DadoDRE> getDados() {
		return dados;
	}

	public void setDados(List<DadoDRE> dados) {
		this.dados = dados;
	}

	public List<NivelDRE> getEstrutura() {
		return estrutura;
	}

	public void setEstrutura(List<NivelDRE> estrutura) {
		this.estrutura = estrutura;
	}

	public Set<Integer> getExpandidos() {
		return expandidos;
	}

	public void setExpandidos(Set<Integer> expandidos) {
		this.expandidos = expandidos;
	}

	public DreFilter getFiltroOriginal() {
		return filtroOriginal;
	}

	public void setFiltroOriginal(DreFilter filtroOriginal) {
		this.filtroOriginal = filtroOriginal;
	}

	public Double getValores() {
		return valores;
	}

	public void setValores(Double valores) {
		this.valores = valores;
	}
}
