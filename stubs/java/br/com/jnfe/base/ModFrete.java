package br.com.jnfe.base;

/**
 * Stand-in for br.com.jnfe.base.ModFrete of the outside NF-e library (jnfe), which no registry serves.
 * Modalidade do frete (tag modFrete).
 */
public enum ModFrete {
	EMITENTE('0'), DESTINATARIO('1'), TERCEIROS('2'), SEM_FRETE('9');

	private final char value;

	private ModFrete(char value) {
		this.value = value;
	}

	public char getValue() {
		return value;
	}
}
