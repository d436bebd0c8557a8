/*
 * Serializable holder describing one search-index field by name and type, with its mapping
 * properties.
 */
package com.ats.framework.model.pojo;

import java.io.Serializable;
import java.util.Map;

/**
 * Um campo do índice de pesquisa: nome, tipo e as propriedades do mapeamento.
 */
public class InformacaoCampo implements Serializable {

	private static final long	serialVersionUID	= 1L;

	private String	nome;
	private String	tipo;
	/**
	 * Values are typed as wildcard, so callers can read entries but cannot add to the map through
	 * this type.
	 */
	private Map<String, ?>	propriedades;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public Map<String, ?> getPropriedades() {
		return propriedades;
	}

	public void setPropriedades(Map<String, ?> propriedades) {
		this.propriedades = propriedades;
	}
}
