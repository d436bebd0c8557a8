package com.ats.venda.model.pojo.enumeration;

public enum PeriodoMetaGeral {

	MENSAL(12),
	TRIMESTRAL(4),
	SEMESTRAL(2),
	ANUAL(1);
	
	/**
	 * Fixed per constant: MENSAL 12, TRIMESTRAL 4, SEMESTRAL 2, ANUAL 1.
	 */
	private final int meses;
	
	private PeriodoMetaGeral(int meses) {
		this.meses = meses;
	}

	public int getMeses() {
		return meses;
	}
}
