/*
 * Enumerates freight indicators with fixed string codes for getValorArquivoFiscal, and converts a
 * TipoFrete into one of them.
 */
package com.ats.efd.contribuicao.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;
import com.ats.basico.model.pojo.enumeration.TipoFrete;

public enum IndicadorFreteD100EFDContribuicao implements ValorCampoArquivoFiscal{

	EMITENTE							("0"),
	DESTINATARIO_REMETENTE				("1"),
	TERCEIRO							("2"),
	SEM_FRETE							("9");
	
	private final String valor;

	private IndicadorFreteD100EFDContribuicao(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return this.valor;
	}
	
	/**
	 * Overloads the built-in valueOf(String). Null and any TipoFrete constant other than EMITENTE,
	 * DESTINATARIO or TERCEIROS give SEM_FRETE, code "9"; for example, DESTINATARIO gives
	 * DESTINATARIO_REMETENTE, code "1".
	 */
	public static IndicadorFreteD100EFDContribuicao valueOf(TipoFrete tipoFrete){
		// This check must come before the switch, because switching on a null enum throws
		// NullPointerException.
		if(tipoFrete == null){
			return IndicadorFreteD100EFDContribuicao.SEM_FRETE;
		}
		switch (tipoFrete) {
		case EMITENTE:
			return IndicadorFreteD100EFDContribuicao.EMITENTE;
		case DESTINATARIO:
			return IndicadorFreteD100EFDContribuicao.DESTINATARIO_REMETENTE;
		case TERCEIROS:
			return IndicadorFreteD100EFDContribuicao.TERCEIRO;
		default:
			return IndicadorFreteD100EFDContribuicao.SEM_FRETE;
		}
	}
	
}
