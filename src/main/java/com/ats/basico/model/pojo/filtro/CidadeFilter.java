/*
 * Carries the criteria of the city search: country, state and a name as text. It only stores and
 * returns them.
 */
package com.ats.basico.model.pojo.filtro;

import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pais;
import com.ats.framework.model.pojo.Filter;

/**
 * Filtro da pesquisa de cidades.
 */
public class CidadeFilter implements Filter {

	private Pais pais;
	private Estado estado;
	/**
	 * Plain text; any trimming or partial matching is left to the query that reads it.
	 */
	private String nomeCidade;

	public Pais getPais() {
		return pais;
	}

	public void setPais(Pais pais) {
		this.pais = pais;
	}

	public Estado getEstado() {
		return estado;
	}

	public void setEstado(Estado estado) {
		this.estado = estado;
	}

	public String getNomeCidade() {
		return nomeCidade;
	}

	public void setNomeCidade(String nomeCidade) {
		this.nomeCidade = nomeCidade;
	}
}
