/*
 * Serializable, non-persistent holder that pairs a CST with a CSOSN, plus the ICMS base and rate,
 * for one comparison.
 */
package com.ats.basico.model.pojo.auxiliar;

import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import java.io.Serializable;
import java.math.BigDecimal;

/**
 * CST e CSOSN de um item, com a base e a alíquota do ICMS, para validar a combinação no Simples Nacional.
 */
public class ComparacaoCstCsosn<T> implements Serializable {

	private static final long serialVersionUID = 2385032393361797184L;

	private CST cst;
	private CSOSN csosn;
	private BigDecimal baseIcms;
	private BigDecimal aliquotaIcms;

	public CST getCst() {
		return cst;
	}

	public void setCst(CST cst) {
		this.cst = cst;
	}

	public CSOSN getCsosn() {
		return csosn;
	}

	public void setCsosn(CSOSN csosn) {
		this.csosn = csosn;
	}

	public BigDecimal getBaseIcms() {
		return baseIcms;
	}

	public void setBaseIcms(BigDecimal baseIcms) {
		this.baseIcms = baseIcms;
	}

	public BigDecimal getAliquotaIcms() {
		return aliquotaIcms;
	}

	public void setAliquotaIcms(BigDecimal aliquotaIcms) {
		this.aliquotaIcms = aliquotaIcms;
	}

	public ComparacaoCstCsosn() {
		super();
	}

	/**
	 * The copy constructor copies the four references, not the objects, so the CST and CSOSN
	 * instances are shared with the source. A change made to one of them is visible from both
	 * holders, while the BigDecimal values are immutable. A null copiarDe throws
	 * NullPointerException.
	 */
	public ComparacaoCstCsosn(ComparacaoCstCsosn<T> copiarDe) {
		this.cst = copiarDe.getCst();
		this.csosn = copiarDe.getCsosn();
		this.baseIcms = copiarDe.getBaseIcms();
		this.aliquotaIcms = copiarDe.getAliquotaIcms();
	}
}
