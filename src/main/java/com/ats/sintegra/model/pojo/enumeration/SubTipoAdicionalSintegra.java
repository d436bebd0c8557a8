/*
 * Maps each additional-record subtype to the code written in its fiscal-file field, and
 * getValorArquivoFiscal returns that code unchanged.
 */
package com.ats.sintegra.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum SubTipoAdicionalSintegra implements ValorCampoArquivoFiscal {
	SEM_ENTRADA("SME"),
	SEM_SAIDA("SMS"),
	ESTOQUE_ST("STES"),
	ITEM_NOTA_ST("STITNF"),
	CODIGO_BARRA("EAN"),
	DEVOLUCAO_TROCA("DV");
	
	/**
	 * Codes range from two to six characters, and nothing here pads them to a fixed width.
	 */
	private final String valorSintegra;
	
	private SubTipoAdicionalSintegra(String valorSintegra) {
		this.valorSintegra = valorSintegra;
	}
	
	@Override
	public String getValorArquivoFiscal() {
		return this.valorSintegra;
	}
}
