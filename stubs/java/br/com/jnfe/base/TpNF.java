package br.com.jnfe.base;

/**
 * Stand-in for br.com.jnfe.base.TpNF of the outside NF-e library (jnfe), which no registry serves.
 * Tipo do documento fiscal (tag tpNF).
 */
public enum TpNF {
	ENTRADA('0'), SAIDA('1');

	private final char value;

	private TpNF(char value) {
		this.value = value;
	}

	public char getValue() {
		return value;
	}
}
