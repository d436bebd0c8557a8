/*
 * Embeddable INSS figures: the inherited base and valor plus one rate in aliquotaINSS (precision
 * 5, scale 2).
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.framework.util.BigDecimalUtil;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class ValorINSS extends ImpostoNF {

	private static final long	serialVersionUID	= 6676663163812844739L;

	private BigDecimal			aliquota;

	public ValorINSS() {
		super();
	}

	@Column(name = "aliquotaINSS", precision = 5, scale = 2)
	public BigDecimal getAliquota() {
		// JPA reads through this getter, so the value stored is what BigDecimalUtil.percent
		// returns.
		return BigDecimalUtil.percent(this.aliquota);
	}

	public void setAliquota(final BigDecimal aliquota) {
		this.aliquota = aliquota;
	}

}
