/*
 * Maps the freight terms CIF, FOB and other to single-digit file codes, exposed through
 * getValorArquivoFiscal.
 */
package com.ats.sintegra.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoCifFobOutrosSintegra implements ValorCampoArquivoFiscal {
	CIF ("1"),
	FOB ("2"),
	/**
	 * OUTRO is "0", declared last although its code is the lowest.
	 */
	OUTRO ("0");
	
	private final String valorSintegra;
	
	private TipoCifFobOutrosSintegra(String valorSintegra) {
		this.valorSintegra = valorSintegra;
	}
	
	@Override
	public String getValorArquivoFiscal() {
		return this.valorSintegra;
	}
}
