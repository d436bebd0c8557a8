/*
 * Embeds an item's interstate ICMS split: destination rate and amount, interstate rate, interstate
 * operation rate and origin amount. It sits inside IcmsItem, whose getter creates it when absent.
 */
package com.ats.documentofiscal.model.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class IcmsUFDestItem implements Serializable {

	private static final long serialVersionUID = 8889982639130750137L;

	private BigDecimal aliqIcmsUfDest;	
	private BigDecimal valorIcmsUfDest;	
	private BigDecimal aliqIcmsInter;
	private BigDecimal aliqIcmsOpInterestadual;
	private BigDecimal valorIcmsUfOrig;


	/**
	 * Rates use precision 5 and scale 2, so up to 999.99. Amounts use precision 15 and scale 2, so
	 * up to 13 integer digits. None of these columns is marked not null.
	 */
	@Column(scale=2,precision=5)
	public BigDecimal getAliqIcmsUfDest() {
		return aliqIcmsUfDest;
	}

	public void setAliqIcmsUfDest(BigDecimal aliqIcmsUfDest) {
		this.aliqIcmsUfDest = aliqIcmsUfDest;
	}

	@Column(scale=2,precision=15)
	public BigDecimal getValorIcmsUfDest() {
		return valorIcmsUfDest;
	}

	public void setValorIcmsUfDest(BigDecimal valorIcmsUfDest) {
		this.valorIcmsUfDest = valorIcmsUfDest;
	}

	@Column(scale=2,precision=5)
	public BigDecimal getAliqIcmsInter() {
		return aliqIcmsInter;
	}

	public void setAliqIcmsInter(BigDecimal aliqIcmsInter) {
		this.aliqIcmsInter = aliqIcmsInter;
	}

	@Column(scale=2,precision=5)
	public BigDecimal getAliqIcmsOpInterestadual() {
		return aliqIcmsOpInterestadual;
	}

	public void setAliqIcmsOpInterestadual(BigDecimal aliqIcmsOpInterestadual) {
		this.aliqIcmsOpInterestadual = aliqIcmsOpInterestadual;
	}

	@Column(scale=2,precision=15)
	public BigDecimal getValorIcmsUfOrig() {
		return valorIcmsUfOrig;
	}

	public void setValorIcmsUfOrig(BigDecimal valorIcmsUfOrig) {
		this.valorIcmsUfOrig = valorIcmsUfOrig;
	}

}
