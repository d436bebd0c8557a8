/*
 * Maps each structure option, named after an ICMS act, to a single-digit file code from 1 to 3.
 */
package com.ats.sintegra.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoEstruturaSintegra implements ValorCampoArquivoFiscal {
	ICMS_30_02("1"),
	ICMS_142_02("2"),
	ICMS_76_03("3");
	
	private final String valorSintegra;
	
	private TipoEstruturaSintegra(String valorSintegra) {
		this.valorSintegra = valorSintegra;
	}

	/**
	 * Returns that digit as text, not the act number in the constant's name.
	 */
	@Override
	public String getValorArquivoFiscal() {
		return this.valorSintegra;
	}
}
