/*
 * Maps whether an invoice was issued by the informant itself or by third parties to the letter P
 * or T written to the file.
 */
package com.ats.sintegra.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoEmitenteNotaFiscalSintegra implements ValorCampoArquivoFiscal {
	PROPRIO    ("P"),
	TERCEIROS  ("T");
	
	/**
	 * getValorArquivoFiscal returns this letter unchanged.
	 */
	private final String valorSintegra;
	
	private TipoEmitenteNotaFiscalSintegra(String valorSintegra) {
		this.valorSintegra = valorSintegra;
	}

	@Override
	public String getValorArquivoFiscal() {
		return this.valorSintegra;
	}
}
