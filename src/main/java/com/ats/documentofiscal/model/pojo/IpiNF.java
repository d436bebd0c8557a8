package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.imposto.IPI;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.Embedded;

/**
 * IPI of the document and of its charges (encargo), with the exempt and other amounts, like
 * IcmsNF. Column names and constraints come from the overrides in ImpostoDocumentoFiscal.
 */
@Embeddable
public class IpiNF implements Serializable {

	private static final long serialVersionUID = 8217740095012366718L;
	private IPI ipi;
	private IPI encargo;
	private Double isento;
	private Double outras;

	@Embedded
	public IPI getIpi() {
		return ipi;
	}

	public void setIpi(IPI ipi) {
		this.ipi = ipi;
	}

	@Embedded
	public IPI getEncargo() {
		return encargo;
	}

	public void setEncargo(IPI encargo) {
		this.encargo = encargo;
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

	public void setOutras(Double outras) {
		this.outras = outras;
	}
}
