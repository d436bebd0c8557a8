/*
 * Enumerates credit-base natures as two-digit string codes returned by getValorArquivoFiscal.
 */
package com.ats.efd.contribuicao.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum NaturezaBaseCalculoCreditoEFDContribuicao implements ValorCampoArquivoFiscal{

	AQUISICAO_BENS_REVENDA						("01"),
	AQUISICAO_BENS_INSUMO						("02"),
	AQUISICAO_SERVICOS_INSUMO					("03"),
	ENERGIA_ELETRICA							("04"),
	ALUGUEIS_PREDIOS							("05"),
	/**
	 * The codes jump from "05" to "13"; there are no constants for the codes in between.
	 */
	OUTRAS_OPERACOES							("13");
	
	private final String valor;

	private NaturezaBaseCalculoCreditoEFDContribuicao(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return this.valor;
	}
	

}
