/*
 * Enumerates three incidence regimes, each holding a fixed string code from "1" to "3" that
 * getValorArquivoFiscal returns as its ValorCampoArquivoFiscal value.
 */
package com.ats.efd.contribuicao.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum IncidenciaTributariaPeriodoEFDContribuicao implements ValorCampoArquivoFiscal{

	REGIME_NAO_CUMULATIVO							("1"),
	REGIME_CUMULATIVO								("2"),
	REGIME_NAO_CUMULATIVO_E_CUMULATIVO				("3");
	
	/**
	 * Set once per constant by the constructor and never changed.
	 */
	private final String valor;

	private IncidenciaTributariaPeriodoEFDContribuicao(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return this.valor;
	}
	
	
	
}
