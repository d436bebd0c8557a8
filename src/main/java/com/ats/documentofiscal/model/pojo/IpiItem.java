/*
 * Embeds per-item IPI data: the inherited base, rate and value, plus a code in column cstIpi and a
 * lazy link to an EnquadramentoIPI row.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.EnquadramentoIPI;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

@Embeddable
public class IpiItem extends ImpostoItemNota{
	
	private static final long serialVersionUID = 7530211668870626905L;
	private String cst;
	private EnquadramentoIPI enquadramentoIPI;

	/**
	 * Holds at most six characters.
	 */
	@Column(name="cstIpi", length=6)
	public String getCst() {
		return cst;
	}

	public void setCst(String cst) {
		this.cst = cst;
	}

	/**
	 * A many-to-one inside an embeddable puts its foreign key in the owning item's table. There is
	 * no cascade, so the referenced row must already exist.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public EnquadramentoIPI getEnquadramentoIPI() {
		return enquadramentoIPI;
	}

	public void setEnquadramentoIPI(EnquadramentoIPI enquadramentoIPI) {
		this.enquadramentoIPI = enquadramentoIPI;
	}

}
