package com.ats.cobrancaeletronica.webservice.tipo;


import java.io.Serializable;

public class TRetornoBoleto implements Serializable {

	private static final long serialVersionUID = 1L;

	private Object boleto; /*TODO type*/
	private Object idDocRec; /*TODO type*/
	private Object nossoNumero; /*TODO type*/

	public Object getBoleto() {
		return boleto;
	}

	public void setBoleto(Object boleto) {
		this.boleto = boleto;
	}

	public Object getIdDocRec() {
		return idDocRec;
	}

	public void setIdDocRec(Object idDocRec) {
		this.idDocRec = idDocRec;
	}

	public Object getNossoNumero() {
		return nossoNumero;
	}

	public void setNossoNumero(Object nossoNumero) {
		this.nossoNumero = nossoNumero;
	}
}
