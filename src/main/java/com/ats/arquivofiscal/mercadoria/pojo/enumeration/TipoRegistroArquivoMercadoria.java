/*
 * Supplies the two-character prefix that opens each record line, as the test lines show: P1 for
 * the header, P2 for each goods line, P9 for the totals.
 */
package com.ats.arquivofiscal.mercadoria.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoRegistroArquivoMercadoria
	implements ValorCampoArquivoFiscal
{
	ESTABELECIMENTO("P1"),
	MERCADORIA("P2"),
	TOTALIZACAO("P9");
	
	private final String valor;
	
	private TipoRegistroArquivoMercadoria(String valor)
	{
		this.valor = valor;
	}
	
	public String getValorArquivoFiscal()
	{
		return this.valor;
	}
}
