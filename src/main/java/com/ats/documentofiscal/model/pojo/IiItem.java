/*
 * Embeds an item's II tax: base and value from ImpostoNF plus a rate stored in column aliquotaIi
 * and read through BigDecimalUtil.percent.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.framework.util.BigDecimalUtil;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class IiItem extends ImpostoNF {

	private static final long serialVersionUID = -3373024035112545224L;
	
	private BigDecimal aliquota;
	
	@Column(name = "aliquotaIi", precision=12, scale=2)
	public BigDecimal getAliquota() {
		return BigDecimalUtil.percent(aliquota);
	}

	public void setAliquota(BigDecimal aliquota) {
		this.aliquota = aliquota;
	}
}
