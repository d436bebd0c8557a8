/*
 * Carries the criteria of the state search: country, state name and state abbreviation.
 */
package com.ats.basico.model.pojo.filtro;

import com.ats.basico.model.pojo.Pais;
import com.ats.framework.model.pojo.Filter;

/**
 * Filtro da pesquisa de estados.
 */
public class EstadoFilter implements Filter {

	private Pais pais;
	/**
	 * Name and abbreviation are independent Strings; nothing here checks that they refer to the
	 * same state.
	 */
	private String nomeUF;
	private String siglaUF;

	public Pais getPais() {
		return pais;
	}

	public void setPais(Pais pais) {
		this.pais = pais;
	}

	public String getNomeUF() {
		return nomeUF;
	}

	public void setNomeUF(String nomeUF) {
		this.nomeUF = nomeUF;
	}

	public String getSiglaUF() {
		return siglaUF;
	}

	public void setSiglaUF(String siglaUF) {
		this.siglaUF = siglaUF;
	}
}
