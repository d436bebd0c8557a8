/*
 * Summarizes a search index for one entity class: whether it has been initialized, and how many
 * items are in the database versus in the index. A difference between the two counts shows how far
 * the index lags behind.
 */
package com.ats.framework.model.pojo;

import java.io.Serializable;

public class SumarioIndice implements Serializable {

	private static final long serialVersionUID = -3995611024501156466L;

	private String nomeClasse;

	private boolean inicializado;

	/**
	 * Count of rows in the database for the class named by nomeClasse.
	 */
	private long itensNoBanco;

	/**
	 * Count of entries in the search index for the same class, to be compared with itensNoBanco.
	 */
	private long itensNoIndice;

	public String getNomeClasse() {
		return nomeClasse;
	}

	public void setNomeClasse(String nomeClasse) {
		this.nomeClasse = nomeClasse;
	}

	public boolean isInicializado() {
		return inicializado;
	}

	public void setInicializado(boolean inicializado) {
		this.inicializado = inicializado;
	}

	public long getItensNoBanco() {
		return itensNoBanco;
	}

	public void setItensNoBanco(long itensNoBanco) {
		this.itensNoBanco = itensNoBanco;
	}

	public long getItensNoIndice() {
		return itensNoIndice;
	}

	public void setItensNoIndice(long itensNoIndice) {
		this.itensNoIndice = itensNoIndice;
	}

}
