package br.com.jnfe.base;

/**
 * Stand-in for br.com.jnfe.base.ModeloNFe of the outside NF-e library (jnfe), which no registry serves.
 * Modelo do documento; toString é o código (55).
 */
public enum ModeloNFe {
	_55, _65;

	@Override
	public String toString() {
		return name().substring(1);
	}
}
