/*
 * Holds one code column of a spreadsheet price import setup: the cell where codes are read, the
 * item reference type they match, and a code separator. The service converts it to and from the
 * persisted code column entity.
 */
package com.ats.basico.service.planilha.config.impl;

import com.ats.basico.model.pojo.itemestoque.enumeration.TipoReferenciaItemEstoque;

import java.io.Serializable;

@SuppressWarnings("javadoc")
public class ColunaCodigoConfigImportaPrecoPlanilha implements Serializable {

	/**
	 * The service splits this into uppercase column letters and row digits, so "B3" is stored as
	 * column "B", row 3.
	 */
	private String nomeCelula;
	private TipoReferenciaItemEstoque campoCorrespondente;
	/**
	 * Copied unchanged to and from the persisted column.
	 */
	private String separadorCodigo;

	public String getNomeCelula() {
		return nomeCelula;
	}

	public void setNomeCelula(String nomeCelula) {
		this.nomeCelula = nomeCelula;
	}

	public TipoReferenciaItemEstoque getCampoCorrespondente() {
		return campoCorrespondente;
	}

	public void setCampoCorrespondente(TipoReferenciaItemEstoque campoCorrespondente) {
		this.campoCorrespondente = campoCorrespondente;
	}

	public String getSeparadorCodigo() {
		return separadorCodigo;
	}

	public void setSeparadorCodigo(String separadorCodigo) {
		this.separadorCodigo = separadorCodigo;
	}

}
