/*
 * Pairs one title text with the list of report fields it sits above, as a serializable holder with
 * no persistence mapping.
 */
package com.ats.relatorio.model.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * A title spanning several fields of a report, not stored.
 */
public class SuperTituloCampoRelatorio implements Serializable {

	private static final long serialVersionUID = 1L;

	private String titulo;
	/**
	 * Starts null; setCampos stores the given list itself, so later changes to that list show
	 * here.
	 */
	private List<CampoRelatorio> campos;

	public String getTitulo() {
		return titulo;
	}
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public List<CampoRelatorio> getCampos() {
		return campos;
	}
	public void setCampos(List<CampoRelatorio> campos) {
		this.campos = campos;
	}

}
