package com.ats.basico.model.pojo.enumeration;

/**
 * Enumeração para indicar as quantidades de casas decimais para uma unidade.
 */
public enum DecimaisUnidade {
	/**
	 * getQuantidade returns the digit count itself, e.g. DOIS returns 2 while its ordinal() is 1.
	 */
	UM(1),
	DOIS(2),
	TRES(3);

	private final int quantidade;

	private DecimaisUnidade(int quantidade) {
		this.quantidade = quantidade;
	}

	public int getQuantidade() {
		return quantidade;
	}
}
