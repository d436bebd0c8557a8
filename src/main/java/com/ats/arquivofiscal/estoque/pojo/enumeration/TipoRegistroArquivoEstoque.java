/*
 * Enumerates three stock file record kinds, each writing its two-character code into the file
 * through getValorArquivoFiscal; the constructor stores that code unchanged.
 */
package com.ats.arquivofiscal.estoque.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoRegistroArquivoEstoque implements ValorCampoArquivoFiscal
{
	CABECALHO("E1"),
	ESTOQUE("E2"),
	RODAPE("E9");
	
	private final String valor;
	
	private TipoRegistroArquivoEstoque(String valor)
	{
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal()
	{
		return valor;
	}
}
