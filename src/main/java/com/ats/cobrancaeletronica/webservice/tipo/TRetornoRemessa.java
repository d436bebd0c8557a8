/*
 * Response of gerarRemessa, gerarRemessaV2 and gerarRemessaV3, filled through the setters from the
 * TRetornoRemessa type. gerouRemessa is a boxed Boolean, so a caller testing it has to handle null
 * as well as true and false.
 */
package com.ats.cobrancaeletronica.webservice.tipo;


import java.io.Serializable;

public class TRetornoRemessa implements Serializable {

	private static final long serialVersionUID = 1L;

	private String arqRemessa;
	private String erro;
	private Boolean gerouRemessa;

	public String getArqRemessa() {
		return arqRemessa;
	}

	public void setArqRemessa(String arqRemessa) {
		this.arqRemessa = arqRemessa;
	}

	public String getErro() {
		return erro;
	}

	public void setErro(String erro) {
		this.erro = erro;
	}

	public Boolean isGerouRemessa() {
		return gerouRemessa;
	}

	public void setGerouRemessa(Boolean gerouRemessa) {
		this.gerouRemessa = gerouRemessa;
	}
}
