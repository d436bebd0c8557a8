package br.com.jnfe.base;

/**
 * Stand-in for br.com.jnfe.base.IndPag of the outside NF-e library (jnfe), which no registry serves.
 * Indicador da forma de pagamento (tag indPag).
 */
public enum IndPag {
	A_VISTA('0'), A_PRAZO('1'), OUTROS('2');

	private final char value;

	private IndPag(char value) {
		this.value = value;
	}

	public char getValue() {
		return value;
	}
}
