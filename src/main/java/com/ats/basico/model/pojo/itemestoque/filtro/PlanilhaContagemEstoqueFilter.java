/*
 * Collects the stock count spreadsheet criteria as plain properties: four lists of codes, two
 * Boolean flags and the sort order. The setters store the caller's list as given, without checking
 * or copying it. Each getter therefore returns that same instance, and a later change to the list
 * shows through the filter.
 */
package com.ats.basico.model.pojo.itemestoque.filtro;

import com.ats.basico.model.pojo.itemestoque.enumeration.TipoOrdenacaoPlanilha;
import com.ats.framework.model.pojo.Filter;
import java.util.List;

/**
 * Filtro da planilha de contagem de estoque. Grupos, subgrupos, localizações e fornecedores vão pelos códigos.
 */
public class PlanilhaContagemEstoqueFilter implements Filter {

	private List<String> grupo;
	private List<String> subGrupo;
	private List<String> localizacaoPrincipal;
	private List<String> fornecedorPrincipal;
	/**
	 * Boxed Boolean, so besides true and false it can be null. A reader of the filter has to
	 * handle that third state. The same holds for bloqueado.
	 */
	private Boolean inativo;
	private Boolean bloqueado;
	/**
	 * Sort order of the spreadsheet rows; null until it is set.
	 */
	private TipoOrdenacaoPlanilha ordenacao;

	public List<String> getGrupo() {
		return grupo;
	}

	public void setGrupo(List<String> grupo) {
		this.grupo = grupo;
	}

	public List<String> getSubGrupo() {
		return subGrupo;
	}

	public void setSubGrupo(List<String> subGrupo) {
		this.subGrupo = subGrupo;
	}

	public List<String> getLocalizacaoPrincipal() {
		return localizacaoPrincipal;
	}

	public void setLocalizacaoPrincipal(List<String> localizacaoPrincipal) {
		this.localizacaoPrincipal = localizacaoPrincipal;
	}

	public List<String> getFornecedorPrincipal() {
		return fornecedorPrincipal;
	}

	public void setFornecedorPrincipal(List<String> fornecedorPrincipal) {
		this.fornecedorPrincipal = fornecedorPrincipal;
	}

	public Boolean getInativo() {
		return inativo;
	}

	public void setInativo(Boolean inativo) {
		this.inativo = inativo;
	}

	public Boolean getBloqueado() {
		return bloqueado;
	}

	public void setBloqueado(Boolean bloqueado) {
		this.bloqueado = bloqueado;
	}

	public TipoOrdenacaoPlanilha getOrdenacao() {
		return ordenacao;
	}

	public void setOrdenacao(TipoOrdenacaoPlanilha ordenacao) {
		this.ordenacao = ordenacao;
	}
}
