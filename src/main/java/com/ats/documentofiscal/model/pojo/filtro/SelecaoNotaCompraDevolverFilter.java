/*
 * Carries four optional search criteria (a note number, a Periodo, a Filial and a Pessoa) as plain
 * properties on a SearchFilterImpl, and its setters store whatever they get, null included, with
 * no checks.
 */
package com.ats.documentofiscal.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Filtro da seleção da nota de compra a devolver. A note number, when given, is the only criterion.
 */
public class SelecaoNotaCompraDevolverFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 929549979285221592L;

	/**
	 * Kept as a String, so values such as leading zeros pass through unchanged.
	 */
	private String numeroNota;
	private Periodo periodo;
	private Filial filial;
	private Pessoa pessoa;

	public String getNumeroNota() {
		return numeroNota;
	}

	public void setNumeroNota(String numeroNota) {
		this.numeroNota = numeroNota;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
}
