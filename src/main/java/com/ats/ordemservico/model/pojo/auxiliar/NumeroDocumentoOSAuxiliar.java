/*
 * Links a service order code to one document number and its value, as a serializable holder. The
 * number is typed as Object: the full constructor accepts only an Integer, but the setter accepts
 * any object.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

public class NumeroDocumentoOSAuxiliar implements Serializable {
	private static final long serialVersionUID = 1978213161140894209L;
	private Integer codigoOS;
	/**
	 * Because the setter takes Object, a caller reading this field must check its runtime type
	 * before casting it, even though the constructor only ever stores an Integer.
	 */
	private Object numeroDocumento;
	/**
	 * A BigDecimal, unlike the Double values used by the daily movement rows, so converting
	 * between the two can change rounding.
	 */
	private BigDecimal valorDocumento;
	
	public NumeroDocumentoOSAuxiliar() {
		super();
	}

	public NumeroDocumentoOSAuxiliar(Integer codigoOS, Integer numeroDocumento, BigDecimal valorDocumento) {
		super();
		this.codigoOS = codigoOS;
		this.numeroDocumento = numeroDocumento;
		this.valorDocumento = valorDocumento;
	}

	public Integer getCodigoOS() {
		return codigoOS;
	}

	public void setCodigoOS(Integer codigoOS) {
		this.codigoOS = codigoOS;
	}

	public Object getNumeroDocumento() {
		return numeroDocumento;
	}

	/**
	 * Stores the argument unchanged, whatever its type; null is accepted.
	 */
	public void setNumeroDocumento(Object object) {
		this.numeroDocumento = object;
	}

	public BigDecimal getValorDocumento() {
		return valorDocumento;
	}

	public void setValorDocumento(BigDecimal valorDocumento) {
		this.valorDocumento = valorDocumento;
	}
}
