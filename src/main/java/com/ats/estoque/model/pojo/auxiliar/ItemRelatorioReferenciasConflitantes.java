/*
 * Holds one line of a report on conflicting references: item code, item name and the conflicting
 * reference text, all as plain strings.
 */
package com.ats.estoque.model.pojo.auxiliar;


import java.io.Serializable;

public class ItemRelatorioReferenciasConflitantes implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codigoItem;
	private String nomeItem;
	/**
	 * Stored as given; nothing here checks that the reference actually clashes with another.
	 */
	private String referenciaConflitante;

	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(String codigoItem) {
		this.codigoItem = codigoItem;
	}

	public String getNomeItem() {
		return nomeItem;
	}

	public void setNomeItem(String nomeItem) {
		this.nomeItem = nomeItem;
	}

	public String getReferenciaConflitante() {
		return referenciaConflitante;
	}

	public void setReferenciaConflitante(String referenciaConflitante) {
		this.referenciaConflitante = referenciaConflitante;
	}
}
