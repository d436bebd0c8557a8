/*
 * Serializable holder of six values per item: cst, a Double total, a BigDecimal rate, item code,
 * classificacaoFiscal and naturezaReceita, all stored as given with no checks.
 */
package com.ats.ecf.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

public class ResumoDiarioItemPisCofins implements Serializable {

	private static final long serialVersionUID = -8488513091906540802L;

	private String cst;
	/**
	 * This is a Double while aliquota is a BigDecimal, so multiplying them requires converting one
	 * side, for example with BigDecimal.valueOf(valorTotalItem). A null total must be checked
	 * before that conversion.
	 */
	private Double valorTotalItem;
	private BigDecimal aliquota;
	private String codigoItem;
	private String classificacaoFiscal;
	private String naturezaReceita;
	
	public String getCst() {
		return cst;
	}
	public void setCst(String cst) {
		this.cst = cst;
	}
	public Double getValorTotalItem() {
		return valorTotalItem;
	}
	public void setValorTotalItem(Double valorTotalItem) {
		this.valorTotalItem = valorTotalItem;
	}
	public BigDecimal getAliquota() {
		return aliquota;
	}
	public void setAliquota(BigDecimal aliquota) {
		this.aliquota = aliquota;
	}
	public String getCodigoItem() {
		return codigoItem;
	}
	public void setCodigoItem(String codigoItem) {
		this.codigoItem = codigoItem;
	}
	public String getClassificacaoFiscal() {
		return classificacaoFiscal;
	}
	public void setClassificacaoFiscal(String classificacaoFiscal) {
		this.classificacaoFiscal = classificacaoFiscal;
	}
	public String getNaturezaReceita() {
		return naturezaReceita;
	}
	public void setNaturezaReceita(String naturezaReceita) {
		this.naturezaReceita = naturezaReceita;
	}
}
