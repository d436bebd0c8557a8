/*
 * Mutable holder of search criteria: a Periodo, a document number kept as text, and six
 * independent boolean flags. Each value is read and written through a plain getter and setter with
 * no checks.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.framework.model.pojo.Periodo;

public class FiltragemPesquisaStatusNFe {

	private Periodo periodo;
	/**
	 * Stored exactly as given. Null is accepted, and nothing here trims, pads or validates the
	 * text.
	 */
	private String numeroNF;
	/**
	 * The six flags are primitives, so a new instance starts with all of them false. Nothing ties
	 * them together, so any combination can be set.
	 */
	private boolean autorizadoUsoNFe;
	private boolean processada;
	private boolean rejeitada;
	private boolean duplicidade;
	private boolean cancelada;
	private boolean denegada;

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public String getNumeroNF() {
		return numeroNF;
	}

	public void setNumeroNF(String numeroNF) {
		this.numeroNF = numeroNF;
	}

	public boolean isAutorizadoUsoNFe() {
		return autorizadoUsoNFe;
	}

	public void setAutorizadoUsoNFe(boolean autorizadoUsoNFe) {
		this.autorizadoUsoNFe = autorizadoUsoNFe;
	}

	public boolean isProcessada() {
		return processada;
	}

	public void setProcessada(boolean processada) {
		this.processada = processada;
	}

	public boolean isRejeitada() {
		return rejeitada;
	}

	public void setRejeitada(boolean rejeitada) {
		this.rejeitada = rejeitada;
	}

	public boolean isDuplicidade() {
		return duplicidade;
	}

	public void setDuplicidade(boolean duplicidade) {
		this.duplicidade = duplicidade;
	}

	public boolean isCancelada() {
		return cancelada;
	}

	public void setCancelada(boolean cancelada) {
		this.cancelada = cancelada;
	}

	public boolean isDenegada() {
		return denegada;
	}

	public void setDenegada(boolean denegada) {
		this.denegada = denegada;
	}
	
}
