package br.com.jnfe.base;

/**
 * Stand-in for br.com.jnfe.base.FinNFe of the outside NF-e library (jnfe), which no registry serves.
 * Finalidade da NF-e (tag finNFe).
 */
public enum FinNFe {
	NORMAL('1'), COMPLEMENTAR('2'), AJUSTE('3'), DEVOLUCAO_MERCADORIA('4');

	private final char value;

	private FinNFe(char value) {
		this.value = value;
	}

	public char getValue() {
		return value;
	}
}
