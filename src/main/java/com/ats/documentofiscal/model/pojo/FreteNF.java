/*
 * Embeds freight totals for a fiscal document: total freight, ICMS base and ICMS rate on freight.
 * Getters pass the stored values through BigDecimalUtil.currency, while setters keep input as
 * given.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.framework.util.BigDecimalUtil;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class FreteNF implements Serializable {
	
	private static final long serialVersionUID = -5480941197915206979L;
	/**
	 * All three columns use precision 12 and scale 2, so the largest storable value is
	 * 9999999999.99. Each column is required.
	 */
	private BigDecimal valorTotalFrete;
	private BigDecimal valorBaseIcmsFrete;
	private BigDecimal valorAliqIcmsFrete;
	
	@Column(precision=12, scale=2, nullable=false)
	public BigDecimal getValorTotalFrete() {
		return BigDecimalUtil.currency(valorTotalFrete);
	}

	public void setValorTotalFrete(BigDecimal valorTotalFrete) {
		this.valorTotalFrete = valorTotalFrete;
	}
	
	@Column(precision=12, scale=2, nullable=false)
	public BigDecimal getValorBaseIcmsFrete() {
		return BigDecimalUtil.currency(valorBaseIcmsFrete);
	}

	public void setValorBaseIcmsFrete(BigDecimal valorBaseICMFrete) {
		this.valorBaseIcmsFrete = valorBaseICMFrete;
	}

	@Column(precision=12, scale=2, nullable=false)
	public BigDecimal getValorAliqIcmsFrete() {
		return BigDecimalUtil.currency(valorAliqIcmsFrete);
	}

	public void setValorAliqIcmsFrete(BigDecimal valorAliqICMFrete) {
		this.valorAliqIcmsFrete = valorAliqICMFrete;
	}

}
