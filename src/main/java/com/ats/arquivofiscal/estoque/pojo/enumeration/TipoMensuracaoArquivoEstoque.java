/*
 * Enumerates the two signs a stock file field can take, each giving its one-character sign text
 * through getValorArquivoFiscal.
 */
package com.ats.arquivofiscal.estoque.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoMensuracaoArquivoEstoque implements ValorCampoArquivoFiscal
{
	POSITIVO("+"),
	NEGATIVO("-");
	
	private final String valor;
	
	private TipoMensuracaoArquivoEstoque(String valor)
	{
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal()
	{
		return valor;
	}
}
