/*
 * Enumerates two credit origins with two-digit codes "01" and "02", which getValorArquivoFiscal
 * returns unchanged.
 */
package com.ats.efd.contribuicao.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum OrigemCreditoEFDContribuicao implements ValorCampoArquivoFiscal{

	OPERACOES_PROPRIAS							("01"),
	TRANSFERIDO_PESSOA_JURIDICA_SUCEDIDA		("02");
	
	/**
	 * Set once per constant by the constructor.
	 */
	private final String valor;

	private OrigemCreditoEFDContribuicao(String valor) {
		this.valor = valor;
	}
	
	@Override
	public String getValorArquivoFiscal() {
		return this.valor;
	}
	
}
