/*
 * Mapped superclass for simple tax groups holding a required base and value, each at precision 12
 * and scale 2. Values are read through BigDecimalUtil.currency and stored as set. IiItem and
 * IofItem extend it.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.framework.util.BigDecimalUtil;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public class ImpostoNF implements Serializable {

	private static final long serialVersionUID = 374312543975099641L;
	private BigDecimal base;
	private BigDecimal valor;

	@Column(precision=12, scale=2, nullable=false)
	public BigDecimal getBase() {
		return BigDecimalUtil.currency(base);
	}

	public void setBase(BigDecimal base) {
		this.base = base;
	}

	@Column(precision=12, scale=2, nullable=false)
	public BigDecimal getValor() {
		return BigDecimalUtil.currency(valor);
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}
}
