/*
 * Supplies the one-letter tax-situation code for a goods record; the letters do not follow the
 * constant names, since SUBSTITUICAO_TRIBUTARIA writes F and ICMS writes T.
 */
package com.ats.arquivofiscal.mercadoria.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum SituacaoTributariaArquivoMercadoria
	implements ValorCampoArquivoFiscal
{
	ISENTO("I"),
	NAO_TRIBUTADO("N"),
	SUBSTITUICAO_TRIBUTARIA("F"),
	ICMS("T"),
	ISSQN("S");
	
	private final String valor;
	
	private SituacaoTributariaArquivoMercadoria(String valor)
	{
		this.valor = valor;
	}
	
	public String getValorArquivoFiscal()
	{
		return this.valor;
	}
}
