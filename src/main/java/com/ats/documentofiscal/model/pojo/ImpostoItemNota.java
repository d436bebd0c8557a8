/*
 * Mapped superclass for item tax groups that adds a currency base amount to the inherited Imposto
 * base percent, rate and value. The overrides only delegate to super so that column precision can
 * sit on the getters: percents at 5,2 and amounts at 15,2. IcmsItem and IpiItem inherit these
 * columns.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.imposto.Imposto;
import com.ats.basico.model.pojo.imposto.ImpostoComTotal;
import com.ats.framework.util.BigDecimalUtil;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public class ImpostoItemNota extends Imposto implements ImpostoComTotal {
	
	
	private static final long serialVersionUID = 688598269793667734L;
	private BigDecimal baseValor;
	
	@Override
	@Column(precision=5, scale=2)
	public BigDecimal getBasePerc() {
		return super.getBasePerc();
	}
	
	@Override
	public void setBasePerc(BigDecimal basePerc) {
		super.setBasePerc(basePerc);
	}

	/**
	 * Read through BigDecimalUtil.currency, unlike the inherited values, which are returned as
	 * super gives them.
	 */
	@Column(precision=15, scale=2)
	public BigDecimal getBaseValor() {
		return BigDecimalUtil.currency(baseValor);
	}
	
	public void setBaseValor(BigDecimal baseValor) {
		this.baseValor = baseValor;
	}

	@Override
	@Column(precision=5, scale=2)
	public BigDecimal getAliquota() {
		return super.getAliquota();
	}

	@Override
	public void setAliquota(BigDecimal valor) {
		super.setAliquota(valor);
	}
	
	@Override
	@Column(precision=15, scale=2)
	public BigDecimal getValor() {
		return super.getValor();
	}

	@Override
	public void setValor(BigDecimal valor) {
		super.setValor(valor);
	}
	
}
