/*
 * Telephony values attached to an ItemVendaPrice: a chip sale value, a nullable test flag, a
 * mercantile margin and two indices. It has plain accessors only, and nothing here computes one
 * value from another.
 */
package com.ats.operadora.model.pojo.price;

import java.math.BigDecimal;

public class TelefoniaPrice {

	private BigDecimal valorVendaChip;
	/**
	 * Boolean wrapper, so null means unset, and unboxing it into a boolean throws
	 * NullPointerException.
	 */
	private Boolean claroTeste;
	private BigDecimal valorMargemMercantil;
	/**
	 * No range or scale is enforced on either index, so 1.5 and 1.50 are kept exactly as given and
	 * compare unequal under equals.
	 */
	private BigDecimal indiceCustoCompra;
	private BigDecimal indiceValorVenda;

	public BigDecimal getValorVendaChip() {
		return valorVendaChip;
	}

	public void setValorVendaChip(BigDecimal valorVendaChip) {
		this.valorVendaChip = valorVendaChip;
	}

	public Boolean getClaroTeste() {
		return claroTeste;
	}

	public void setClaroTeste(Boolean claroTeste) {
		this.claroTeste = claroTeste;
	}

	public BigDecimal getValorMargemMercantil() {
		return valorMargemMercantil;
	}

	public void setValorMargemMercantil(BigDecimal valorMargemMercantil) {
		this.valorMargemMercantil = valorMargemMercantil;
	}

	public BigDecimal getIndiceCustoCompra() {
		return indiceCustoCompra;
	}

	public void setIndiceCustoCompra(BigDecimal indiceCustoCompra) {
		this.indiceCustoCompra = indiceCustoCompra;
	}

	public BigDecimal getIndiceValorVenda() {
		return indiceValorVenda;
	}

	public void setIndiceValorVenda(BigDecimal indiceValorVenda) {
		this.indiceValorVenda = indiceValorVenda;
	}

}
