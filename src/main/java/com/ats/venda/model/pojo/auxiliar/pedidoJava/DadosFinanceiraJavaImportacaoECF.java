package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class DadosFinanceiraJavaImportacaoECF {






	//@@GEN
	private String codigo;
	private String nome;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
