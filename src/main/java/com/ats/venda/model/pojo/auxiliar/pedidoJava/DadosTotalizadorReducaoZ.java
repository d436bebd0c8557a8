package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class DadosTotalizadorReducaoZ {






	//@@GEN
	private String totalizador;
	private String valor;

	public String getTotalizador() {
		return totalizador;
	}

	public void setTotalizador(String totalizador) {
		this.totalizador = totalizador;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}
}
