/*
 * Income-statement line operations, each carrying a printed symbol from simbolo(); for example,
 * SUBTRACAO gives "(-)".
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum OperacaoDRE {

	SOMA("(+)"), SUBTRACAO("(-)"), TOTAL_PARCIAL("(=)"), NENHUMA("...");

	private final String simbolo;

	private OperacaoDRE(final String simbolo) {
		this.simbolo = simbolo;
	}

	public String simbolo() {
		return simbolo;
	}

}
