package br.com.jnfe.base;

/**
 * Stand-in for br.com.jnfe.base.TpSerie of the outside NF-e library (jnfe), which no registry serves.
 * Faixa da série da NF-e: 0-889 normal, 890-899 avulsa, 900-999 SCAN.
 */
public enum TpSerie {
	NORMAL, AVULSA, SCAN;

	public static TpSerie getTpSerie(String serie) {
		int n = Integer.parseInt(serie.trim());
		if (n < 0 || n > 999) {
			throw new IllegalArgumentException("Série inválida: " + serie);
		}
		return n >= 900 ? SCAN : n >= 890 ? AVULSA : NORMAL;
	}
}
