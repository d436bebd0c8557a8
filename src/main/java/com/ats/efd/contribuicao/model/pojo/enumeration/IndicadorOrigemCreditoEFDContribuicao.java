/*
 * Enumerates two credit origins, internal market "0" and import "1", whose string codes
 * getValorArquivoFiscal returns unchanged.
 */
package com.ats.efd.contribuicao.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum  IndicadorOrigemCreditoEFDContribuicao implements ValorCampoArquivoFiscal{

	OPERACAO_MERCADO_INTERNO							("0"),
	OPERACAO_IMPORTACAO									("1");

	/**
	 * Set once per constant by the constructor.
	 */
	private final String valor;

	private IndicadorOrigemCreditoEFDContribuicao(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return this.valor;
	}
	
}
