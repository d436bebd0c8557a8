/*
 * Plain holder for a model's name, type string and mfd flag, read as the modelo elements nested
 * under a marca; mfd defaults to false.
 */
package com.ats.ecf.model.pojo.auxiliar;

public class ECFModeloImpressora {

	private String nome;

	private String tipo;

	private boolean mfd;

	public String getNome() {
		return nome;
	}

	public void setNome(String modelo) {
		this.nome = modelo;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public boolean isMfd() {
		return mfd;
	}

	public void setMfd(boolean mfd) {
		this.mfd = mfd;
	}
}
