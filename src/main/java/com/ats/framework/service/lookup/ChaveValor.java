package com.ats.framework.service.lookup;

import java.io.Serializable;

/**
 * Um registro do lookup: a chave digitada pelo usuário e o valor mostrado ao lado.
 */
public class ChaveValor implements Serializable {

	private static final long	serialVersionUID	= 1L;

	private String				chave;

	private String				valor;

	public ChaveValor() {
	}

	public ChaveValor(String chave, String valor) {
		this.chave = chave;
		this.valor = valor;
	}

	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}
}
