/*
 * Holds the freight, insurance and accessory-expense amounts apportioned to one invoice item,
 * embedded in its owning entity rather than kept in its own table. Each setter stores the value as
 * given, and each getter hands it back through BigDecimalUtil.currency, so callers and a
 * getter-based mapping see the converted amount.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.framework.util.BigDecimalUtil;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class RateioItemNota implements Serializable {

	private static final long serialVersionUID = 5448073530219695508L;
	private BigDecimal despesaAcessoriaRateada;
	private BigDecimal seguroRateado;
	private BigDecimal freteRateado;

	/**
	 * @return the despesaAcessoriaRateada
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getDespesaAcessoriaRateada() {
		// The @Column above allows 15 digits with 2 decimals, so the largest amount that fits is
		// 9999999999999.99; the other two getters share these limits.
		return BigDecimalUtil.currency(despesaAcessoriaRateada);
	}

	/**
	 * @param despesaAcessoriaRateada
	 *            the despesaAcessoriaRateada to set
	 */
	public void setDespesaAcessoriaRateada(BigDecimal despesaAcessoriaRateada) {
		this.despesaAcessoriaRateada = despesaAcessoriaRateada;
	}

	/**
	 * @return the seguroRateado
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getSeguroRateado() {
		return BigDecimalUtil.currency(seguroRateado);
	}

	/**
	 * @param seguroRateado
	 *            the seguroRateado to set
	 */
	public void setSeguroRateado(BigDecimal seguroRateado) {
		this.seguroRateado = seguroRateado;
	}

	/**
	 * @return the freteRateado
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getFreteRateado() {
		return BigDecimalUtil.currency(freteRateado);
	}

	/**
	 * @param freteRateado
	 *            the freteRateado to set
	 */
	public void setFreteRateado(BigDecimal freteRateado) {
		this.freteRateado = freteRateado;
	}
}
