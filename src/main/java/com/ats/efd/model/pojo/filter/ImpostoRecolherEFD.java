package com.ats.efd.model.pojo.filter;

import java.io.Serializable;
import java.util.Date;

/**
 * Tax to be paid as entered in the EFD filter, one instance for ICMS and one for ST. When marked
 * as not existing, or without a revenue code, no obligation record is written.
 */
public class ImpostoRecolherEFD implements Serializable {

	private static final long serialVersionUID = -2290517632791254043L;

	private boolean inexistente;
	private String codigoReceita;
	private Date dataVencimento;

	public boolean isInexistente() {
		return inexistente;
	}

	public void setInexistente(boolean inexistente) {
		this.inexistente = inexistente;
	}

	public String getCodigoReceita() {
		return codigoReceita;
	}

	public void setCodigoReceita(String codigoReceita) {
		this.codigoReceita = codigoReceita;
	}

	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}
}
