/*
 * Embeddable ISS figures: a retido flag, a rate and a withheld amount on top of the inherited base
 * and valor, each column suffixed ISS. The getters pass fields through NullUtil or BigDecimalUtil,
 * and JPA persists those results.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class ValorISS extends ImpostoNF {

	private static final long	serialVersionUID	= 3188815899520824874L;

	private Boolean				retido;

	private BigDecimal			aliquota;

	private BigDecimal			valorRetido;

	public ValorISS() {
		super();
	}

	@Column(name = "retidoISS")
	public Boolean getRetido() {
		// Returns NullUtil.booleanNotNull of the field, so both callers and JPA get that result,
		// not the raw field.
		return NullUtil.booleanNotNull(this.retido);
	}

	public void setRetido(final Boolean retido) {
		this.retido = retido;
	}

	@Column(name = "aliquotaISS", precision = 5, scale = 2)
	public BigDecimal getAliquota() {
		return BigDecimalUtil.percent(this.aliquota);
	}

	public void setAliquota(final BigDecimal aliquota) {
		this.aliquota = aliquota;
	}

	@Column(precision = 12, scale = 2, name = "valorRetidoISS", nullable = false)
	public BigDecimal getValorRetido() {
		return BigDecimalUtil.currency(this.valorRetido);
	}

	public void setValorRetido(final BigDecimal valorRetido) {
		this.valorRetido = valorRetido;
	}

}
