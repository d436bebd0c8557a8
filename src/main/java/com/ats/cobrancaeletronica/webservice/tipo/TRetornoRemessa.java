package com.ats.cobrancaeletronica.webservice.tipo;


import java.io.Serializable;

public class TRetornoRemessa implements Serializable {

	private static final long serialVersionUID = 1L;

	private Object arqRemessa; /*TODO type*/
	private Object erro; /*TODO type*/
	private Boolean gerouRemessa;

	public Object getArqRemessa() {
		return arqRemessa;
	}

	public void setArqRemessa(Object arqRemessa) {
		this.arqRemessa = arqRemessa;
	}

	public Object getErro() {
		return erro;
	}

	public void setErro(Object erro) {
		this.erro = erro;
	}

	public Boolean isGerouRemessa() {
		return gerouRemessa;
	}

	public void setGerouRemessa(Boolean gerouRemessa) {
		this.gerouRemessa = gerouRemessa;
	}
}
