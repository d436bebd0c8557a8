/*
 * Embeds the ST tax's base percentage, rate and value into the owning entity's table. Each Imposto
 * getter is overridden only to attach a @Column with an explicit name, precision 10 and scale 2,
 * and the setters delegate to the superclass, so all state stays in Imposto.
 */
package com.ats.basico.model.pojo.imposto;

import java.math.BigDecimal;
import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * ICMS por substituição tributária. As colunas têm nomes próprios para caber na mesma tabela do ICMS.
 */
@Embeddable
public class ST extends Imposto {

	private static final long serialVersionUID = 2054469192971422177L;

	/**
	 * Renaming a column here changes which database column the value is read from and written to.
	 */
	@Override
	@Column(name = "baseST", scale = 2, precision = 10)
	public BigDecimal getBasePerc() {
		return super.getBasePerc();
	}

	@Override
	public void setBasePerc(BigDecimal basePerc) {
		super.setBasePerc(basePerc);
	}

	@Override
	@Column(name = "aliquotaST", scale = 2, precision = 10)
	public BigDecimal getAliquota() {
		return super.getAliquota();
	}

	@Override
	public void setAliquota(BigDecimal valor) {
		super.setAliquota(valor);
	}

	@Override
	@Column(name = "valorST", scale = 2, precision = 10)
	public BigDecimal getValor() {
		return super.getValor();
	}

	@Override
	public void setValor(BigDecimal valor) {
		super.setValor(valor);
	}
}
