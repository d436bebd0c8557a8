/*
 * Maps each EAN kind to a two-digit code holding its digit count, zero-padded so that EAN_8
 * becomes "08".
 */
package com.ats.sintegra.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoEanSintegra implements ValorCampoArquivoFiscal {
	EAN_8 ("08"),
	EAN_12("12"),
	EAN_13("13"),
	EAN_14("14");

	/**
	 * Kept as a String so the leading zero survives.
	 */
	private final String valorSintegra;

	private TipoEanSintegra(String valorSintegra) {
		this.valorSintegra = valorSintegra;
	}
	
	@Override
	public String getValorArquivoFiscal() {
		return this.valorSintegra;
	}
}
