package br.com.jnfe.base;

/**
 * Stand-in for br.com.jnfe.base.ModBC of the outside NF-e library (jnfe), which no registry serves.
 * Modalidade da base de cálculo do ICMS (tag modBC).
 */
public enum ModBC {
	MARGEM('0'), PAUTA('1'), PRECO_TABELADO('2'), OPERACAO('3');

	private final char value;

	private ModBC(char value) {
		this.value = value;
	}

	public char getValue() {
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
