package br.com.jnfe.base;

/**
 * Stand-in for br.com.jnfe.base.TpEmis of the outside NF-e library (jnfe), which no registry serves.
 * Tipo de emissão (tag tpEmis).
 */
public enum TpEmis {
	NORMAL('1'), CONTINGENCIA_FS('2'), CONTINGENCIA_SCAN('3'), CONTINGENCIA_DPEC('4'), CONTINGENCIA_FSDA('5'), CONTINGENCIA_SVCAN('6'), CONTINGENCIA_SVCRS('7');

	private final char value;

	private TpEmis(char value) {
		this.value = value;
	}

	public char getValue() {
		return value;
	}
}
