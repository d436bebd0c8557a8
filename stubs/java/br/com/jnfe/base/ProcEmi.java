package br.com.jnfe.base;

/**
 * Stand-in for br.com.jnfe.base.ProcEmi of the outside NF-e library (jnfe), which no registry serves.
 * Processo de emissão (tag procEmi).
 */
public enum ProcEmi {
	APLICATIVO_CONTRIB('0'), AVULSA_FISCO('1'), AVULSA_CONTRIB_SITE_FISCO('2'), APLICATIVO_FISCO('3');

	private final char value;

	private ProcEmi(char value) {
		this.value = value;
	}

	public char getValue() {
		return value;
	}
}
