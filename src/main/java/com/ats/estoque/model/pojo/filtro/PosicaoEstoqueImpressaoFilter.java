/*
 * Bundles the values handed to a print or export: the detail rows in dados, a company string, a
 * FormatoExportacao, a ConsultaPosicaoEstoqueFilter and a branch text. All are plain properties
 * with no defaults, so each getter returns null until set.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPosicaoEstoqueFilter;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;

import java.io.Serializable;
import java.util.List;

/**
 * The type parameter ties every element of dados to one MestreDetalhe subtype per instance, so
 * callers get typed rows back without casts.
 */
public class PosicaoEstoqueImpressaoFilter<Detalhamento extends MestreDetalhe<?, ?>> implements Serializable {
	
	private static final long serialVersionUID = -5093502513924459722L;
	
	private List<Detalhamento> dados;
	private String empresa;
	private FormatoExportacao formato;
	private ConsultaPosicaoEstoqueFilter filtro;
	private String filtroFiliais;
	
	public List<Detalhamento> getDados() {
		return dados;
	}
	public void setDados(List<Detalhamento> dados) {
		this.dados = dados;
	}
	
	public String getEmpresa() {
		return empresa;
	}
	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}
	
	public FormatoExportacao getFormato() {
		return formato;
	}
	public void setFormato(FormatoExportacao formato) {
		this.formato = formato;
	}
	
	public ConsultaPosicaoEstoqueFilter getFiltro() {
		return filtro;
	}
	public void setFiltro(ConsultaPosicaoEstoqueFilter filtro) {
		this.filtro = filtro;
	}
	
	public String getFiltroFiliais() {
		return filtroFiliais;
	}
	public void setFiltroFiliais(String filtroFiliais) {
		this.filtroFiliais = filtroFiliais;
	}
}
