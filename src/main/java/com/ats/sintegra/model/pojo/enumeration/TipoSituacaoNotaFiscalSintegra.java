/*
 * Maps an invoice's state (normal, cancelled, and each of these when extemporaneous) to a
 * one-letter file code.
 */
package com.ats.sintegra.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoSituacaoNotaFiscalSintegra implements ValorCampoArquivoFiscal {
	NORMAL                  ("N"),
	/**
	 * CANCELADO is "S", not "C", while EXTEMPORANEO_CANCELADO uses "X".
	 */
	CANCELADO               ("S"),
	EXTEMPORANEO_NORMAL     ("E"),
	EXTEMPORANEO_CANCELADO  ("X");
	
	private final String valorSintegra;
	
	private TipoSituacaoNotaFiscalSintegra(String valorSintegra) {
		this.valorSintegra = valorSintegra;
	}
	
	@Override
	public String getValorArquivoFiscal() {
		return this.valorSintegra;
	}
}
