/*
 * Maps each fiscal-coupon subtype to the code written to the file, and getValorArquivoFiscal
 * returns it as is.
 */
package com.ats.sintegra.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum SubtipoCupomFiscalSintegra implements ValorCampoArquivoFiscal {
	MESTRE("M"),
	ANALITICO("A"),
	RESUMO_DIARIO("D"),
	ITEM("I"),
	RESUMO_MENSAL("R");
	
	/**
	 * Every code is a single uppercase letter.
	 */
	private final String valorSintegra;
	
	private SubtipoCupomFiscalSintegra(String valorSintegra) {
		this.valorSintegra = valorSintegra;
	}
	
	@Override
	public String getValorArquivoFiscal() {
		return this.valorSintegra;
	}
}
