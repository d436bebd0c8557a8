/*
 * Enumerates activity types with single-character codes, which getValorArquivoFiscal returns
 * unchanged.
 */
package com.ats.efd.contribuicao.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoAtividadeEFDContribuicao implements ValorCampoArquivoFiscal{

	INDUSTRIAL_EQUIPARADO_INDUSTRIAL		("0"),
	PRESTADOR_SERVICOS						("1"),
	ATIVIDADE_COMERCIO						("2"),
	ATIVIDADE_FINANCEIRA					("3"),
	ATIVIDADE_IMOBILIARIA					("4"),
	/**
	 * The OUTROS code is "9", so codes "5" to "8" have no constant.
	 */
	OUTROS									("9");
	
	private final String valor;

	private TipoAtividadeEFDContribuicao(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return this.valor;
	}
	
}
