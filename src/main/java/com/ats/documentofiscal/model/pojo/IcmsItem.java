/*
 * Embeds per-item ICMS values. On top of ImpostoItemNota's base, rate and amount, it adds a credit
 * rate and amount, exempt and other amounts, and a nested destination-state block.
 */
package com.ats.documentofiscal.model.pojo;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Embedded;

@Embeddable
public class IcmsItem extends ImpostoItemNota {

	private static final long serialVersionUID = -2635832648980517694L;
	private BigDecimal aliqDireitoCredito;
	private BigDecimal valorCredito;
	private BigDecimal valorIsento;
	private BigDecimal valorOutras;
	private IcmsUFDestItem icmsUFDest;
	
	@Column(precision=5, scale=2)
	public BigDecimal getAliqDireitoCredito() {
		return aliqDireitoCredito;
	}

	public void setAliqDireitoCredito(BigDecimal aliqDireitoCredito) {
		this.aliqDireitoCredito = aliqDireitoCredito;
	}

	@Column(precision=15, scale=2)
	public BigDecimal getValorCredito() {
		return valorCredito;
	}

	public void setValorCredito(BigDecimal valorCredito) {
		this.valorCredito = valorCredito;
	}

	/**
	 * The column names icmsIsento and icmsOutras differ from the property names, so native SQL
	 * must use the column names.
	 */
	@Column(name="icmsIsento", precision=15, scale=2)
	public BigDecimal getValorIsento() {
		return valorIsento;
	}

	public void setValorIsento(BigDecimal valorIsento) {
		this.valorIsento = valorIsento;
	}

	@Column(name="icmsOutras", precision=15, scale=2)
	public BigDecimal getValorOutras() {
		return valorOutras;
	}

	/**
	 * The parameter is named valorNaoTributado, but it fills valorOutras and column icmsOutras.
	 */
	public void setValorOutras(BigDecimal valorNaoTributado) {
		this.valorOutras = valorNaoTributado;
	}
	
	/**
	 * Never returns null: if the embedded columns all loaded as null, or nothing was set, an empty
	 * instance is created and kept here.
	 */
	@Embedded
	public IcmsUFDestItem getIcmsUFDest() {
		if (icmsUFDest == null)
			icmsUFDest = new IcmsUFDestItem();
		return icmsUFDest;
	}

	public void setIcmsUFDest(IcmsUFDestItem icmsUFDest) {
		this.icmsUFDest = icmsUFDest;
	}
}
