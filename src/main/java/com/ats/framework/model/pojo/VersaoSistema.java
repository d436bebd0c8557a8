/*
 * Describes a system build: its name and short code, the major and minor version numbers, a
 * revision code with its revision number, and the workspace it came from. The major and minor
 * numbers are ints and default to 0 when unset; the string fields default to null.
 */
package com.ats.framework.model.pojo;

import java.io.Serializable;

public class VersaoSistema implements Serializable {

	private static final long serialVersionUID = 4312400795545939634L;

	private String nomeSistema;

	private String sigla;

	private int versaoMaior;

	private int versaoMenor;

	/**
	 * A revision held as text, kept next to the numeric numeroRevisao.
	 */
	private String codigoRevisao;

	/**
	 * Revision as an int, distinct from codigoRevisao.
	 */
	private int numeroRevisao;

	private String workspace;

	public String getNomeSistema() {
		return nomeSistema;
	}

	public void setNomeSistema(String nomeSistema) {
		this.nomeSistema = nomeSistema;
	}

	public String getSigla() {
		return sigla;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}

	public int getVersaoMaior() {
		return versaoMaior;
	}

	public void setVersaoMaior(int versaoMaior) {
		this.versaoMaior = versaoMaior;
	}

	public int getVersaoMenor() {
		return versaoMenor;
	}

	public void setVersaoMenor(int versaoMenor) {
		this.versaoMenor = versaoMenor;
	}

	public String getCodigoRevisao() {
		return codigoRevisao;
	}

	public void setCodigoRevisao(String codigoRevisao) {
		this.codigoRevisao = codigoRevisao;
	}

	public int getNumeroRevisao() {
		return numeroRevisao;
	}

	public void setNumeroRevisao(int numeroRevisao) {
		this.numeroRevisao = numeroRevisao;
	}

	public String getWorkspace() {
		return workspace;
	}

	public void setWorkspace(String workspace) {
		this.workspace = workspace;
	}

}
