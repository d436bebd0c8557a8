/*
 * Maps the three goods-possession cases to the one-digit codes 1 to 3, returned unchanged by
 * getValorArquivoFiscal.
 */
package com.ats.sintegra.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoPosseMercadoriaSintegra implements ValorCampoArquivoFiscal {
	INFORMANTE("1"),
	INFORMANTE_TERCEIRO("2"),
	TERCEIRO_INFORMANTE("3");
	
	/**
	 * The codes happen to follow declaration order, but nothing derives them from the ordinal.
	 */
	private final String valorSintegra;
	
	private TipoPosseMercadoriaSintegra(String valorSintegra) {
		this.valorSintegra = valorSintegra;
	}

	@Override
	public String getValorArquivoFiscal() {
		return this.valorSintegra;
	}
}
