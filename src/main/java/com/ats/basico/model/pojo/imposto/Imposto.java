/*
 * Embeddable holder of three BigDecimal tax figures that are stored in the owning entity's table.
 * Two of its getters default or transform their raw field before returning it.
 */
package com.ats.basico.model.pojo.imposto;

import com.ats.framework.util.BigDecimalUtil;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class Imposto implements Serializable {

	private static final long serialVersionUID = -4962863784292975999L;
	private BigDecimal basePerc;
	private BigDecimal aliquota;
	private BigDecimal valor;
	public Imposto() {
		super();
	}
	/**
	 * A null field yields BigDecimalUtil.CEM instead of null. Any other value passes through
	 * BigDecimalUtil.percent, so callers never see the raw field. When the provider reads through
	 * getters, this transformed value is the one it stores.
	 */
	@Column(scale=2, precision=10)
	public BigDecimal getBasePerc() {
		return basePerc == null ? BigDecimalUtil.CEM : BigDecimalUtil.percent(basePerc);
	}
	public void setBasePerc(BigDecimal basePerc) {
		this.basePerc = basePerc;
	}
	/**
	 * Unlike getBasePerc, a null field gets no default here and goes straight to
	 * BigDecimalUtil.percent.
	 */
	@Column(scale=2, precision=10)
	public BigDecimal getAliquota() {
		return BigDecimalUtil.percent(aliquota);
	}
	public void setAliquota(BigDecimal valor) {
		this.aliquota = valor;
	}
	@Column(scale=2, precision=10)
	public BigDecimal getValor() {
		return valor;
	}
	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}
}
