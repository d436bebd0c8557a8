/*
 * Enumerates two calculation indicators, each holding a fixed string code ("1" or "2") that
 * getValorArquivoFiscal returns as its ValorCampoArquivoFiscal value.
 */
package com.ats.efd.contribuicao.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum IndicadorApuracaoContribuicaoCreditoEFDContribuicao implements ValorCampoArquivoFiscal{

	BASE_CONSOLIDACAO_OPERACAO_NFE_ECF							("1"),
	BASE_REGISTRO_INDIVIDUALIZADO_NFE_ECF						("2");
		
	/**
	 * Set once per constant by the constructor and never changed.
	 */
	private final String valor;

	private IndicadorApuracaoContribuicaoCreditoEFDContribuicao(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return this.valor;
	}
	
}
