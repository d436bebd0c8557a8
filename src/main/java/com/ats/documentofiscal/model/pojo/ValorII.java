/*
 * Single amount mapped to the valorII column, with no ImpostoNF superclass.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;

public class ValorII implements Serializable {

	private static final long	serialVersionUID	= 8564226704201364648L;

	private BigDecimal			valor;

	@Column(name = "valorII", precision = 12, scale = 2)
	public BigDecimal getValor() {
		// Returns NullUtil.bigDecimalNotNull of the field rather than the raw value that was set.
		return NullUtil.bigDecimalNotNull(this.valor);
	}

	public void setValor(final BigDecimal valor) {
		this.valor = valor;
	}

}
