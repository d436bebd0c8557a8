/*
 * Plain holder, not Serializable, pairing a documents total with five separate discount amounts,
 * one per tax: ISS, PIS, COFINS, CSLL and IRRF. Setters store values unchanged, and every field
 * starts as null.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import java.math.BigDecimal;

public class DescontoDocumentoNFSeAux {

	/**
	 * Sum over the documents; null until set, so callers must substitute zero before doing
	 * arithmetic with it.
	 */
	private BigDecimal totalDocumentos;
	/**
	 * Each discount field is independent; none is derived from totalDocumentos or from another
	 * discount inside this class.
	 */
	private BigDecimal valorDescontoISS;
	private BigDecimal valorDescontoPis;
	private BigDecimal valorDescontoCofins;
	private BigDecimal valorDescontoCsll;
	private BigDecimal valorDescontoIRRF;

	public BigDecimal getTotalDocumentos() {
		return totalDocumentos;
	}

	public void setTotalDocumentos(BigDecimal totalDocumentos) {
		this.totalDocumentos = totalDocumentos;
	}

	public BigDecimal getValorDescontoISS() {
		return valorDescontoISS;
	}

	public void setValorDescontoISS(BigDecimal valorDescontoISS) {
		this.valorDescontoISS = valorDescontoISS;
	}

	public BigDecimal getValorDescontoPis() {
		return valorDescontoPis;
	}

	public void setValorDescontoPis(BigDecimal valorDescontoPis) {
		this.valorDescontoPis = valorDescontoPis;
	}

	public BigDecimal getValorDescontoCofins() {
		return valorDescontoCofins;
	}

	public void setValorDescontoCofins(BigDecimal valorDescontoCofins) {
		this.valorDescontoCofins = valorDescontoCofins;
	}

	public BigDecimal getValorDescontoCsll() {
		return valorDescontoCsll;
	}

	public void setValorDescontoCsll(BigDecimal valorDescontoCsll) {
		this.valorDescontoCsll = valorDescontoCsll;
	}

	public BigDecimal getValorDescontoIRRF() {
		return valorDescontoIRRF;
	}

	public void setValorDescontoIRRF(BigDecimal valorDescontoIRRF) {
		this.valorDescontoIRRF = valorDescontoIRRF;
	}
	
	
}
