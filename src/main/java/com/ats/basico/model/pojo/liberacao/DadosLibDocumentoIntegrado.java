/*
 * Audited JPA entity recording release data for a document, keyed by its code and carrying four
 * Double amounts. None of its getters has a mapping annotation, so each property is persisted with
 * default JPA column settings. It lives in a table joined to the DadosLiberacao base table.
 */
package com.ats.basico.model.pojo.liberacao;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class DadosLibDocumentoIntegrado extends DadosLiberacao {
	
	private static final long serialVersionUID = 898592031540399925L;
	
	private String codigoDocumento;
	
	/**
	 * These amounts are Double rather than BigDecimal as in the sibling release entities, so they
	 * follow binary floating-point rounding. For example, 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private Double valorOriginal;
	private Double valorDescontoDocto;
	private Double valorAcrescimo;
	private Double valorLiquidoDocumento;
	
	public String getCodigoDocumento() {
		return codigoDocumento;
	}
	public void setCodigoDocumento(String codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
	}
	public Double getValorOriginal() {
		return valorOriginal;
	}
	public void setValorOriginal(Double valorOriginal) {
		this.valorOriginal = valorOriginal;
	}
	public Double getValorDescontoDocto() {
		return valorDescontoDocto;
	}
	public void setValorDescontoDocto(Double valorDescontoDocto) {
		this.valorDescontoDocto = valorDescontoDocto;
	}
	public Double getValorAcrescimo() {
		return valorAcrescimo;
	}
	public void setValorAcrescimo(Double valorAcrescimo) {
		this.valorAcrescimo = valorAcrescimo;
	}
	public Double getValorLiquidoDocumento() {
		return valorLiquidoDocumento;
	}
	public void setValorLiquidoDocumento(Double valorLiquidoDocumento) {
		this.valorLiquidoDocumento = valorLiquidoDocumento;
	}

}
