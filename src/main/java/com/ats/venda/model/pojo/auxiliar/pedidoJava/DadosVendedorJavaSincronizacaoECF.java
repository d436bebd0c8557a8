package com.ats.venda.model.pojo.auxiliar.pedidoJava;

/**
 * Dados trocados com o PDV pelo web service de importação de pedidos (dados vendedor java sincronizacao ecf).
 */
public class DadosVendedorJavaSincronizacaoECF {

	private String codVend;
	private String nome;
	private String ativo;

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

	public String getAtivo() {
		return ativo;
	}

	public void setAtivo(String ativo) {
		this.ativo = ativo;
	}
}
