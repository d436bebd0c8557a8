package br.com.jnfe.base;

/**
 * Stand-in for br.com.jnfe.base.CRT of the outside NF-e library (jnfe), which no registry serves.
 * Código de regime tributário (tag CRT).
 */
public enum CRT {
	SIMPLES_NACIONAL('1'), SIMPLES_NACIONAL_EXCESSO('2'), REGIME_NORMAL('3');

	private final char value;

	private CRT(char value) {
		this.value = value;
	}

	public char getValue() {
		return value;
	}

	/**
	 * CRT do regime tributário da aplicação, pelo nome da constante: SIMPLES_NACIONAL dá 1,
	 * SIMPLES_NACIONAL_ESRB (excesso de sublimite) dá 2, os demais regime normal (3).
	 */
	public static CRT fromRegime(Enum<?> regime) {
		if (regime == null) {
			throw new IllegalArgumentException("Regime tributário não informado.");
		}
		if ("SIMPLES_NACIONAL".equals(regime.name())) {
			return SIMPLES_NACIONAL;
		}
		if ("SIMPLES_NACIONAL_ESRB".equals(regime.name())) {
			return SIMPLES_NACIONAL_EXCESSO;
		}
		return REGIME_NORMAL;
	}
}
