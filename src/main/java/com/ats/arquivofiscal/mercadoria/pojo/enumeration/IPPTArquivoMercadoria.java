/*
 * Supplies the one-letter file code for each IPPT value, P for PROPRIO and T for TERCEIRO, through
 * getValorArquivoFiscal.
 */
package com.ats.arquivofiscal.mercadoria.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum IPPTArquivoMercadoria
	implements ValorCampoArquivoFiscal
{
	PROPRIO("P"),
	TERCEIRO("T");
	
	private String valor;
	
	private IPPTArquivoMercadoria(String valor)
	{
		this.valor = valor;
	}
	
	public String getValorArquivoFiscal()
	{
		return this.valor;
	}
}
