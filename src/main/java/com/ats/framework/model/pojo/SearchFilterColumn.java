/*
 * Names one field with its sort direction, as an entry in the column list of SearchFilter.
 */
package com.ats.framework.model.pojo;

import com.ats.framework.model.pojo.enumeration.TipoOrdenacao;

import java.io.Serializable;

public class SearchFilterColumn implements Serializable {

	private static final long serialVersionUID = 2368563410045761135L;

	private String campo;

	/**
	 * The sort direction for this field; it may be null.
	 */
	private TipoOrdenacao ordenacao;

	public String getCampo() {
		return campo;
	}

	public void setCampo(String campo) {
		this.campo = campo;
	}

	public TipoOrdenacao getOrdenacao() {
		return ordenacao;
	}

	public void setOrdenacao(TipoOrdenacao ordenacao) {
		this.ordenacao = ordenacao;
	}

}
