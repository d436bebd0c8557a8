/*
 * Enumerates five inventory reasons whose codes are two-digit, zero-padded strings "01" to "05",
 * returned unchanged by getValorArquivoFiscal.
 */
package com.ats.efd.contribuicao.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum MotivoInventarioEFD implements ValorCampoArquivoFiscal{

	FINAL_PERIODO									("01"),
	MUDANCA_FORMA_TRIBUTACAO						("02"),
	SOLICITACAO_BAIXA_PARALISACAO_OUTRAS			("03"),
	ALTERACAO_REGIME_PAGAMENTO						("04"),
	DETERMINACAO_FISCO								("05");
	
	/**
	 * The leading zero is part of the stored string, so no padding happens on output.
	 */
	private final String valor;

	private MotivoInventarioEFD(String valor) {
		this.valor = valor;
	}
	
	@Override
	public String getValorArquivoFiscal() {
		return this.valor;
	}
}
