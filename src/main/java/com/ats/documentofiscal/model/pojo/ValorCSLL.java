/*
 * Holds the CSLL figures of a fiscal document as a JPA embeddable: a rate, a withheld amount and
 * an amount withheld on other notes, alongside the base and valor that ValorNF maps for ImpostoNF
 * types. The mapping annotations sit on the getters, so JPA reads through them and stores what
 * BigDecimalUtil returns rather than the raw fields.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.framework.util.BigDecimalUtil;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class ValorCSLL extends ImpostoNF {

	private static final long serialVersionUID = 5451570795650296259L;

	private BigDecimal	aliquota;

	private BigDecimal	valorRetido;

	private BigDecimal	valorRetidoOutrasNotas;

	public ValorCSLL() {
		super();
	}

	@Column(name = "aliquotaCSLL", precision = 5, scale = 2)
	public BigDecimal getAliquota() {
		return BigDecimalUtil.percent(this.aliquota);
	}

	public void setAliquota(final BigDecimal aliquota) {
		this.aliquota = aliquota;
	}

	@Column(precision = 12, scale = 2, name = "valorRetidoCSLL", nullable = false)
	public BigDecimal getValorRetido() {
		return BigDecimalUtil.currency(this.valorRetido);
	}

	public void setValorRetido(final BigDecimal valorRetido) {
		this.valorRetido = valorRetido;
	}

	@Column(precision = 12, scale = 2, name = "valorRetidoOutrasNotasCSLL", nullable = false)
	public BigDecimal getValorRetidoOutrasNotas() {
		return BigDecimalUtil.currency(this.valorRetidoOutrasNotas);
	}

	public void setValorRetidoOutrasNotas(final BigDecimal valorRetidoOutrasNotas) {
		this.valorRetidoOutrasNotas = valorRetidoOutrasNotas;
	}
}
