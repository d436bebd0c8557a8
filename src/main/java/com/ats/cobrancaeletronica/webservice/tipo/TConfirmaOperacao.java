/*
 * Result of the file operations on the collection web service, read back by the stub's bean
 * mapping for TConfirmaOperacao. erro holds text and executou a boxed Boolean, so either one can
 * be null.
 */
package com.ats.cobrancaeletronica.webservice.tipo;


import java.io.Serializable;

public class TConfirmaOperacao implements Serializable {

	private static final long serialVersionUID = 1L;

	private String erro;
	private Boolean executou;

	public String getErro() {
		return erro;
	}

	public void setErro(String erro) {
		this.erro = erro;
	}

	public Boolean isExecutou() {
		return executou;
	}

	public void setExecutou(Boolean executou) {
		this.executou = executou;
	}
}
