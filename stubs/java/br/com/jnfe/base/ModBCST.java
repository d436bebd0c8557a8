package br.com.jnfe.base;

/**
 * Stand-in for br.com.jnfe.base.ModBCST of the outside NF-e library (jnfe), which no registry serves.
 * Modalidade da base de cálculo do ICMS ST (tag modBCST).
 */
public enum ModBCST {
	PRECO_TABELADO('0'), LISTA_NEGATIVA('1'), LISTA_POSITIVA('2'), LISTA_NEUTRA('3'), MARGEM('4'), PAUTA('5'), OPERACAO('6');

	private final char value;

	private ModBCST(char value) {
		this.value = value;
	}

	public char getValue() {
		return value;
	}
}
