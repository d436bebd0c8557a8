/*
 * Serializable holder of four values per summarized item: a cst string, a BigDecimal total, a
 * BigDecimal rate and an item code, all stored as given.
 */
package com.ats.ecf.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

public class ResumoCupomFiscalEFDContribuicao implements Serializable {

	private static final long serialVersionUID = -8488513091906540802L;

	private String cst;
	/**
	 * BigDecimal keeps decimal amounts exact, unlike the Double total in
	 * ResumoDiarioItemPisCofins. Compare values with compareTo, since equals also compares scale,
	 * so 1.0 and 1.00 differ.
	 */
	private BigDecimal valorTotalItem;
	private BigDecimal aliquota;
	private String codigoItem;
	
	public String getCst() {
		return cst;
	}
	public void setCst(String cst) {
		this.cst = cst;
	}
	public BigDecimal getValorTotalItem() {
		return valorTotalItem;
	}
	public void setValorTotalItem(BigDecimal valorTotalItem) {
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
}
