/*
 * Embeddable PIS figures: withheld amounts for this note and for other notes, a three-character
 * cst and a rate, beside the inherited base and valor. The amount and rate getters go through
 * BigDecimalUtil, while cst is returned as stored.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.framework.util.BigDecimalUtil;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.hibernate.validator.Length;

@Embeddable
public class ValorPIS extends ImpostoNF {

	private static final long	serialVersionUID	= 2592124839059312965L;

	private BigDecimal			valorRetido;
	private String				cst;
	private BigDecimal			aliquota;

	private BigDecimal			valorRetidoOutrasNotas;

	public ValorPIS() {
		super();
	}

	@Column(precision = 12, scale = 2, name = "valorRetidoPIS", nullable = false)
	public BigDecimal getValorRetido() {
		return BigDecimalUtil.currency(this.valorRetido);
	}

	public void setValorRetido(final BigDecimal valorRetido) {
		this.valorRetido = valorRetido;
	}

	/**
	 * The validator limit matches the column length of three, so change both together.
	 */
	@Length(max = 3)
	@Column(name = "cstPIS", length = 3)
	public String getCst() {
		return this.cst;
	}

	public void setCst(final String cst) {
		this.cst = cst;
	}

	/**
	 * Precision 10 here is wider than the 5 used for the other taxes' rate columns.
	 */
	@Column(name = "aliquotaPIS", scale = 2, precision = 10)
	public BigDecimal getAliquota() {
		return BigDecimalUtil.percent(this.aliquota);
	}

	public void setAliquota(final BigDecimal valor) {
		this.aliquota = valor;
	}

	@Column(precision = 12, scale = 2, name = "valorRetidoOutrasNotasPIS", nullable = false)
	public BigDecimal getValorRetidoOutrasNotas() {
		return BigDecimalUtil.currency(this.valorRetidoOutrasNotas);
	}

	public void setValorRetidoOutrasNotas(final BigDecimal valorRetidoOutrasNotas) {
		this.valorRetidoOutrasNotas = valorRetidoOutrasNotas;
	}

}
