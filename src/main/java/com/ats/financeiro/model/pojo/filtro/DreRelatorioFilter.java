package com.ats.financeiro.model.pojo.filtro;


import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class DreRelatorioFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	private Object dados; /*TODO type*/
	private Object estrutura; /*TODO type*/
	private Object expandidos; /*TODO type*/
	private Object filtroOriginal; /*TODO type*/
	private Double valores;

	public Object getDados() {
		return dados;
	}

	public void setDados(Object dados) {
		this.dados = dados;
	}

	public Object getEstrutura() {
		return estrutura;
	}

	public void setEstrutura(Object estrutura) {
		this.estrutura = estrutura;
	}

	public Object getExpandidos() {
		return expandidos;
	}

	public void setExpandidos(Object expandidos) {
		this.expandidos = expandidos;
	}

	public Object getFiltroOriginal() {
		return filtroOriginal;
	}

	public void setFiltroOriginal(Object filtroOriginal) {
		this.filtroOriginal = filtroOriginal;
	}

	public Double getValores() {
		return valores;
	}

	public void setValores(Double valores) {
		this.valores = valores;
	}
}
