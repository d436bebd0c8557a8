/*
 * Lists the four origins a balance row can come from, each with a readable description.
 */
package com.ats.caixa.model.pojo.enumeration;

public enum OrigemSaldoGeralContas {

	CONTAS_PAGAR("Contas a pagar"),

	CONTAS_RECEBER("Contas a receber"),

	MOVIMENTO_BANCARIO("Movimento bancario"),

	MOVIMENTO_CAIXA("Movimento de caixa");

	OrigemSaldoGeralContas(String descricao) {
		name = descricao;
	}

	private final String name;

	@Override
	public String toString() {
		return name;
	}

}
