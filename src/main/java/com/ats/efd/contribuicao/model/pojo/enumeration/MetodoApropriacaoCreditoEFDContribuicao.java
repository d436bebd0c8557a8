/*
 * Holds one appropriation method with code "1", which getValorArquivoFiscal returns.
 */
package com.ats.efd.contribuicao.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum MetodoApropriacaoCreditoEFDContribuicao implements ValorCampoArquivoFiscal{

	METODO_APROPRIACAO_DIRETA							("1");
		
	private final String valor;

	private MetodoApropriacaoCreditoEFDContribuicao(String valor) {
		this.valor = valor;
	}

	public String getValorArquivoFiscal() {
		return this.valor;
	}
	
}
