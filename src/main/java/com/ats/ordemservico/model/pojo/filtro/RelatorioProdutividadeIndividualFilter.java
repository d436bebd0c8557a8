/*
 * Bean for the individual productivity report: criteria (period, branches, invoiced-only flag,
 * seller and item, brand, family, group and subgroup filters), an export format, and result slots
 * for master-detail rows, a seller map and a company string. Unlike the other filters it
 * implements Serializable directly instead of extending SearchFilterImpl. Most criteria are plain
 * strings rather than entity objects, and no property has a default.
 */
package com.ats.ordemservico.model.pojo.filtro;

import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.Periodo;
import com.ats.ordemservico.model.pojo.auxiliar.ConsultaProdutividadeIndividualDetalhe;
import com.ats.ordemservico.model.pojo.auxiliar.ConsultaProdutividadeIndividualMestre;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class RelatorioProdutividadeIndividualFilter implements Serializable {

	private Periodo filtroPeriodo;
	/**
	 * Branches are one String, not the Filial[] the other filters use, so any splitting falls to
	 * the code that reads it.
	 */
	private String filtroFiliais;
	/**
	 * Boxed, so null is a third state apart from true and false.
	 */
	private Boolean filtroApenasFaturados;
	private String filtroVendedor;
	
	private String filtroItem;
	private String filtroMarca;
	private String filtroFamilia;
	private String filtroGrupo;
	private String filtroSubgrupo;

	/**
	 * FormatoExportacao chosen for output; null until set.
	 */
	private FormatoExportacao formato;

	/**
	 * Each MestreDetalhe element is typed with ConsultaProdutividadeIndividualMestre as master and
	 * ConsultaProdutividadeIndividualDetalhe as detail.
	 */
	private List<MestreDetalhe<ConsultaProdutividadeIndividualMestre, 
	ConsultaProdutividadeIndividualDetalhe>> dados;
	
	/**
	 * String keys to String values; the map is stored and returned by reference, not copied.
	 */
	private Map<String,String> vendedores;
	
	private String empresa;
	
	public Periodo getFiltroPeriodo() {
		return filtroPeriodo;
	}

	public void setFiltroPeriodo(Periodo filtroPeriodo) {
		this.filtroPeriodo = filtroPeriodo;
	}

	public Boolean getFiltroApenasFaturados() {
		return filtroApenasFaturados;
	}

	public void setFiltroApenasFaturados(Boolean filtroApenasFaturados) {
		this.filtroApenasFaturados = filtroApenasFaturados;
	}

	public String getFiltroVendedor() {
		return filtroVendedor;
	}

	public void setFiltroVendedor(String filtroVendedor) {
		this.filtroVendedor = filtroVendedor;
	}

	public String getFiltroItem() {
		return filtroItem;
	}

	public void setFiltroItem(String filtroItem) {
		this.filtroItem = filtroItem;
	}

	public String getFiltroMarca() {
		return filtroMarca;
	}

	public void setFiltroMarca(String filtroMarca) {
		this.filtroMarca = filtroMarca;
	}

	public String getFiltroFamilia() {
		return filtroFamilia;
	}

	public void setFiltroFamilia(String filtroFamilia) {
		this.filtroFamilia = filtroFamilia;
	}

	public String getFiltroGrupo() {
		return filtroGrupo;
	}

	public void setFiltroGrupo(String filtroGrupo) {
		this.filtroGrupo = filtroGrupo;
	}

	public String getFiltroSubgrupo() {
		return filtroSubgrupo;
	}

	public void setFiltroSubgrupo(String filtroSubgrupo) {
		this.filtroSubgrupo = filtroSubgrupo;
	}

	public FormatoExportacao getFormato() {
		return formato;
	}

	public void setFormato(FormatoExportacao formato) {
		this.formato = formato;
	}

	public String getFiltroFiliais() {
		return filtroFiliais;
	}

	public void setFiltroFiliais(String filtroFiliais) {
		this.filtroFiliais = filtroFiliais;
	}

	public List<MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe>> getDados() {
		return dados;
	}

	public void setDados(List<MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe>> dados) {
		this.dados = dados;
	}
	
	public Map<String,String> getVendedores() {
		return vendedores;
	}

	public void setVendedores(Map<String,String> vendedores) {
		this.vendedores = vendedores;
	}

	public String getEmpresa() {
		return empresa;
	}

	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}

}
