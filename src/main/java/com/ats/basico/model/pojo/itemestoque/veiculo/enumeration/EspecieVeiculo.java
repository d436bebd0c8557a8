/*
 * Maps each vehicle species to a one-digit text code, returned by getCodigo. The codes run from 1
 * to 6 in declaration order.
 */
package com.ats.basico.model.pojo.itemestoque.veiculo.enumeration;

/**
 * Espécie do veículo (tag espVeic da NF-e).
 */
public enum EspecieVeiculo {

	PASSAGEIRO("1"),
	CARGA("2"),
	MISTO("3"),
	CORRIDA("4"),
	TRACAO("5"),
	ESPECIAL("6");

	private final String codigo;

	private EspecieVeiculo(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigo() {
		return codigo;
	}
}
