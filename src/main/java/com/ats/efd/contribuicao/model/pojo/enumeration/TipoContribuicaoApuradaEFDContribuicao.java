/*
 * Enumerates two contribution calculation kinds with codes "1" and "2", which
 * getValorArquivoFiscal returns unchanged.
 */
package com.ats.efd.contribuicao.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoContribuicaoApuradaEFDContribuicao implements ValorCampoArquivoFiscal{

	EXCLUSIVAMENTE_ALIQUOTA_BASICA					("1"),
	ALIQUOTAS_ESPECIFICAS							("2");
	
	/**
	 * Set once per constant by the constructor.
	 */
	private final String valor;

	private TipoContribuicaoApuradaEFDContribuicao(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return this.valor;
	}
	
}
