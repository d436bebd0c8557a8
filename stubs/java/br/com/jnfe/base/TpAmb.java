package br.com.jnfe.base;

/**
 * Stand-in for br.com.jnfe.base.TpAmb of the outside NF-e library (jnfe), which no registry serves.
 * Ambiente de emissão: 1 produção, 2 homologação (tag tpAmb).
 */
public enum TpAmb {
	PRODUCAO('1'), HOMOLOGACAO('2');

	private final char value;

	private TpAmb(char value) {
		this.value = value;
	}

	public char getValue() {
		return value;
	}

	/** Ambiente do código da tag tpAmb. */
	public static TpAmb valueOf(char value) {
		for (TpAmb t : values()) {
			if (t.value == value) {
				return t;
			}
		}
		throw new IllegalArgumentException("tpAmb inválido: " + value);
	}
}
