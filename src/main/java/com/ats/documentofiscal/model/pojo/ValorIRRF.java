/*
 * Embeddable IRRF figures: a rate and a withheld amount beside the inherited base and valor. The
 * columns carry an IRRF suffix so they do not clash with the CSLL or ISS components in the same
 * table.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.framework.util.BigDecimalUtil;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class ValorIRRF extends ImpostoNF {

	private static final long serialVersionUID = 5451570795650296259L;

	private BigDecimal aliquota;

	private BigDecimal valorRetido;

	public ValorIRRF() {
		super();
	}

	@Column(name = "aliquotaIRRF", precision = 5, scale = 2)
	public BigDecimal getAliquota() {
		return BigDecimalUtil.percent(this.aliquota);
	}

	public void setAliquota(final BigDecimal aliquota) {
		this.aliquota = aliquota;
	}

	@Column(precision = 12, scale = 2, name = "valorRetidoIRRF", nullable = false)
	public BigDecimal getValorRetido() {
		// Stored as BigDecimalUtil.currency of the field, since JPA reads through the getter.
		return BigDecimalUtil.currency(this.valorRetido);
	}

	public void setValorRetido(final BigDecimal valorRetido) {
		this.valorRetido = valorRetido;
	}

}
