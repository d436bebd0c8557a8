/*
 * Enumerates three payment indicators with codes "0", "1" and "2"; getValorArquivoFiscal returns
 * the code held by each constant.
 */
package com.ats.efd.contribuicao.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum IndicadorPagamentoEFDContribuicao implements ValorCampoArquivoFiscal{

	VISTA							("0"),
	PRAZO							("1"),
	OUTROS							("2");
	
	/**
	 * Set once per constant by the constructor.
	 */
	private final String valor;

	private IndicadorPagamentoEFDContribuicao(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return this.valor;
	}
		
	
}
