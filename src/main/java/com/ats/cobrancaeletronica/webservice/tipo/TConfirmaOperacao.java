package com.ats.cobrancaeletronica.webservice.tipo;


import java.io.Serializable;

public class TConfirmaOperacao implements Serializable {

	private static final long serialVersionUID = 1L;

	private Object erro; /*TODO type*/
	private Boolean executou;

	public Object getErro() {
		return erro;
	}

	public void setErro(Object erro) {
		this.erro = erro;
	}

	public Boolean isExecutou() {
		return executou;
	}

	public void setExecutou(Boolean executou) {
		this.executou = executou;
	}
}
