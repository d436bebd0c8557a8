package com.ats.basico.model.pojo.itemestoque.enumeration;

/**
 * Sentido de uma operação ou de uma unidade de item: entrada, saída ou a padrão de ambas.
 */
public enum EntradaSaida {

	ENTRADA("Entrada"),
	SAIDA("Saída"),
	PADRAO("Padrão");

	private final String descricao;

	private EntradaSaida(String descricao) {
		this.descricao = descricao;
	}

	public String getDescricao() {
		return descricao;
	}
}
