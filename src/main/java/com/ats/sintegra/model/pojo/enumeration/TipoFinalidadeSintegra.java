/*
 * Maps the purpose of the file submission to its one-digit file code, returned unchanged by
 * getValorArquivoFiscal.
 */
package com.ats.sintegra.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoFinalidadeSintegra implements ValorCampoArquivoFiscal {
	NORMAL("1"),
	RETIFICACAO_TOTAL("2"),
	RETIFICACAO_ADITIVA("3"),
	/**
	 * The codes skip 4 and DESFAZIMENTO is "5", so ordinal plus one does not give the code.
	 */
	DESFAZIMENTO("5");
	
	private final String valorSintegra;
	
	private TipoFinalidadeSintegra(String valorSintegra) {
		this.valorSintegra = valorSintegra;
	}

	@Override
	public String getValorArquivoFiscal() {
		return this.valorSintegra;
	}
}
