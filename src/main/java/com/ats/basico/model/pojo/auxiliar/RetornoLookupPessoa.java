package com.ats.basico.model.pojo.auxiliar;

/**
 * Nome e descrição de uma pessoa no lookup.
 */
public class RetornoLookupPessoa {

	private String nome;
	private String descricao;

	public String getNome() {
		return nome;
	}

	public String getDescricao() {
		return descricao;
	}

	public RetornoLookupPessoa(String nome, String descricao) {
		this.nome = nome;
		this.descricao = descricao;
	}
}
