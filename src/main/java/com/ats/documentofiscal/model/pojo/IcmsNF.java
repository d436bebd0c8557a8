/*
 * Embeds document-level ICMS data: nested ICMS and ST values plus exempt and other totals.
 * ImpostoDocumentoFiscal renames these columns, so a path there such as icm.aliquota maps to a
 * property here.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.imposto.ICMS;
import com.ats.basico.model.pojo.imposto.ST;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.Embedded;

@Embeddable
public class IcmsNF implements Serializable {

	private static final long serialVersionUID = -3645893641964056635L;
	private ICMS icm;
	private ST st;	
	/**
	 * Double, unlike the BigDecimal item amounts, so these totals carry binary floating-point
	 * rounding.
	 */
	private Double isento;
	private Double outras;
	
	@Embedded
	public ICMS getIcm() {
		return icm;
	}

	public void setIcm(ICMS icm) {
		this.icm = icm;
	}

	@Embedded
	public ST getSt() {
		return st;
	}

	public void setSt(ST st) {
		this.st = st;
	}

	public Double getIsento() {
		return isento;
	}

	public void setIsento(Double isento) {
		this.isento = isento;
	}

	public Double getOutras() {
		return outras;
	}

	public void setOutras(Double outrasIcms) {
		this.outras = outrasIcms;
	}
			
}
