package com.ats.caixa.dinamico;

/**
 * Máscara da classificação das contas caixa.
 */
public class MascaraContaCaixa {

	private String mascara;

	public String getMascara() {
		return mascara;
	}

	public void setMascara(String mascara) {
		this.mascara = mascara;
	}
}
