/*
 * Supplies the one-letter code written to a goods file for each rounding choice: A for
 * ARREDONDAMENTO and T for TRUNCAMENTO.
 */
package com.ats.arquivofiscal.mercadoria.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum IATArquivoMercadoria
	implements ValorCampoArquivoFiscal
{
	ARREDONDAMENTO("A"),
	TRUNCAMENTO("T");
	
	private final String valor;
	
	private IATArquivoMercadoria(String valor)
	{
		this.valor = valor;
	}
	
	public String getValorArquivoFiscal()
	{
		return this.valor;
	}
}
