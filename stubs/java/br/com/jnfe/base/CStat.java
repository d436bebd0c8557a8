package br.com.jnfe.base;

/**
 * Stand-in for br.com.jnfe.base.CStat of the outside NF-e library (jnfe), which no registry serves.
 * Códigos de situação da SEFAZ; toString é o código (ex.: 105).
 */
public enum CStat {
	_100, _101, _102, _103, _104, _105, _107, _108, _109, _128, _135, _136, _155;

	@Override
	public String toString() {
		return name().substring(1);
	}
}
