package br.com.jnfe.base;

/**
 * Stand-in for br.com.jnfe.base.TpImp of the outside NF-e library (jnfe), which no registry serves.
 * Formato de impressão do DANFE (tag tpImp).
 */
public enum TpImp {
	RETRATO('1'), PAISAGEM('2');

	private final char value;

	private TpImp(char value) {
		this.value = value;
	}

	public char getValue() {
		return value;
	}
}
