package com.ats.framework.model.pojo.impl;

import java.util.Map;

import com.ats.framework.model.pojo.Filter;

/**
 * Filtro de consultas dinâmicas: o tipo indica o template "hql/&lt;tipo&gt;.hql.ftl" e os dados levam
 * os valores livres (vindos, por exemplo, dos parâmetros HTTP) que o template lê.
 */
public class DynamicFilter implements Filter {

	private static final long	serialVersionUID	= 1L;

	private String				tipo;

	private Map<String, Object>	dados;

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public Map<String, Object> getDados() {
		return dados;
	}

	public void setDados(Map<String, Object> dados) {
		this.dados = dados;
	}
}
