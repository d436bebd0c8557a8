package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class DadosVendedorJavaSincronizacaoECF {






	//@@GEN
	private String codVend;
	private String nome;
	private Boolean ativo;

	public String getCodVend() {
		return codVend;
	}

	public void setCodVend(String codVend) {
		this.codVend = codVend;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
}
