package br.com.jnfe.base;

/**
 * Stand-in for br.com.jnfe.base.TpObsNFe of the outside NF-e library (jnfe), which no registry serves.
 * Tipo de observação: do contribuinte (obsCont) ou do fisco (obsFisco).
 */
public enum TpObsNFe {
	CONTRIBUINTE('C'), FISCO('F');

	private final char value;

	private TpObsNFe(char value) {
		this.value = value;
	}

	public char getValue() {
		return value;
	}
}
