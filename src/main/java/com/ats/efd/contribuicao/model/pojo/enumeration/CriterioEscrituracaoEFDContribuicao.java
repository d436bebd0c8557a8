/*
 * Enumerates two criterion constants, each holding a fixed string code ("2" or "9") that
 * getValorArquivoFiscal returns as its ValorCampoArquivoFiscal value.
 */
package com.ats.efd.contribuicao.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum CriterioEscrituracaoEFDContribuicao implements ValorCampoArquivoFiscal{

	COMPETENCIA_ESCRITURACAO_CONSOLIDADA		("2"),
	COMPETENCIA_ESCRITURACAO_DETALHADA			("9");
	
	/**
	 * Set once per constant by the private constructor and never changed.
	 */
	private final String valor;

	private CriterioEscrituracaoEFDContribuicao(String valor) {
		this.valor = valor;
	}
	
	@Override
	public String getValorArquivoFiscal() {
		return this.valor;
	}
	
}
