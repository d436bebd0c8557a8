/*
 * Embeddable ICMS figures for ValorNF: valorIsenta and valorOutras plus the valorIcmsUfDest and
 * valorIcmsUfOrig pair, stored next to the base and valor columns that ValorNF maps for it. Every
 * getter returns its field through BigDecimalUtil.currency, and because JPA reads through the
 * annotated getters, that result is what gets stored.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.framework.util.BigDecimalUtil;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class ValorICMS extends ImpostoNF {

	private static final long	serialVersionUID	= -7992931321621023890L;

	private BigDecimal			valorIsenta;

	private BigDecimal			valorOutras;

	private BigDecimal			valorIcmsUfDest;

	private BigDecimal			valorIcmsUfOrig;

	public ValorICMS() {
		super();
	}

	@Column(name = "valorIsentaIcms", precision = 18, scale = 2)
	public BigDecimal getValorIsenta() {
		return BigDecimalUtil.currency(this.valorIsenta);
	}

	public void setValorIsenta(final BigDecimal valorIsenta) {
		this.valorIsenta = valorIsenta;
	}

	@Column(name = "valorOutrasIcms", precision = 18, scale = 2)
	public BigDecimal getValorOutras() {
		return BigDecimalUtil.currency(this.valorOutras);
	}

	public void setValorOutras(final BigDecimal valorOutras) {
		this.valorOutras = valorOutras;
	}

	// APURAÇÃO DA PARTILHA ICMS.
	@Column(scale = 2, precision = 15)
	public BigDecimal getValorIcmsUfDest() {
		// With no name given, the column takes the property name, valorIcmsUfDest, unlike the two
		// explicitly named columns above.
		return BigDecimalUtil.currency(this.valorIcmsUfDest);
	}

	public void setValorIcmsUfDest(final BigDecimal valorIcmsUfDest) {
		this.valorIcmsUfDest = valorIcmsUfDest;
	}

	@Column(scale = 2, precision = 15)
	public BigDecimal getValorIcmsUfOrig() {
		return BigDecimalUtil.currency(this.valorIcmsUfOrig);
	}

	public void setValorIcmsUfOrig(final BigDecimal valorIcmsUfOrig) {
		this.valorIcmsUfOrig = valorIcmsUfOrig;
	}

}
