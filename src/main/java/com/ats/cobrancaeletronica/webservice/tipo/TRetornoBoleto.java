/*
 * Response of gerarBoleto and gerarBoletoV2, filled by Axis through the setters from the
 * TRetornoBoleto type. boleto, idDocRec and nossoNumero all arrive as strings, and each stays null
 * unless the response sets it.
 */
package com.ats.cobrancaeletronica.webservice.tipo;


import java.io.Serializable;

public class TRetornoBoleto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String boleto;
	private String idDocRec;
	private String nossoNumero;

	public String getBoleto() {
		return boleto;
	}

	public void setBoleto(String boleto) {
		this.boleto = boleto;
	}

	public String getIdDocRec() {
		return idDocRec;
	}

	public void setIdDocRec(String idDocRec) {
		this.idDocRec = idDocRec;
	}

	public String getNossoNumero() {
		return nossoNumero;
	}

	public void setNossoNumero(String nossoNumero) {
		this.nossoNumero = nossoNumero;
	}
}
