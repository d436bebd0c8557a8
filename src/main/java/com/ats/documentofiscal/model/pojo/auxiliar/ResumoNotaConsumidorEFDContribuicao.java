/*
 * Serializable summary of a run of documents: first and last dates, first and last document
 * numbers, and BigDecimal totals for all documents and for cancelled ones. Every field starts null
 * and is only filled through setters, so any reader has to handle unset values.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Pojo auxiliar com informações de resumo de um arquivo/movimento para a Nota 
 * Fiscal de Consumidor Eletrônica.
 */
public class ResumoNotaConsumidorEFDContribuicao implements Serializable{

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across compatible changes to
	 * the class. Change it only when old serialized forms must be rejected.
	 */
	private static final long serialVersionUID = -4476905924012651620L;
	
	/**
	 * Date is mutable and held by reference, so changing a Date after passing it in also changes
	 * this summary.
	 */
	private Date dataInicialDocumentos;
	private Date dataFinalDocumentos;
	/**
	 * Numbers are kept as String. If they are compared as text, "10" sorts before "9".
	 */
	private String numeroInicialDocumentos;
	private String numeroFinalDocumentos;
	private BigDecimal valorTotalDocumentos;
	/**
	 * Kept apart from valorTotalDocumentos, and nothing here subtracts one from the other.
	 */
	private BigDecimal valorTotalDocumentosCancelados;
	
	public Date getDataInicialDocumentos() {
		return dataInicialDocumentos;
	}
	
	public void setDataInicialDocumentos(Date dataInicialDocumentos) {
		this.dataInicialDocumentos = dataInicialDocumentos;
	}
	
	public Date getDataFinalDocumentos() {
		return dataFinalDocumentos;
	}
	
	public void setDataFinalDocumentos(Date dataFinalDocumentos) {
		this.dataFinalDocumentos = dataFinalDocumentos;
	}
	
	public String getNumeroInicialDocumentos() {
		return numeroInicialDocumentos;
	}
	
	public void setNumeroInicialDocumentos(String numeroInicialDocumentos) {
		this.numeroInicialDocumentos = numeroInicialDocumentos;
	}
	
	public String getNumeroFinalDocumentos() {
		return numeroFinalDocumentos;
	}
	
	public void setNumeroFinalDocumentos(String numeroFinalDocumentos) {
		this.numeroFinalDocumentos = numeroFinalDocumentos;
	}
	
	public BigDecimal getValorTotalDocumentos() {
		return valorTotalDocumentos;
	}
	
	public void setValorTotalDocumentos(BigDecimal valorTotalDocumentos) {
		this.valorTotalDocumentos = valorTotalDocumentos;
	}
	
	public BigDecimal getValorTotalDocumentosCancelados() {
		return valorTotalDocumentosCancelados;
	}
	
	public void setValorTotalDocumentosCancelados(BigDecimal valorTotalDocumentosCancelados) {
		this.valorTotalDocumentosCancelados = valorTotalDocumentosCancelados;
	}
}
