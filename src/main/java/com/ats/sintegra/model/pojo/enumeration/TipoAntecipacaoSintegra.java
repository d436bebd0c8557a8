/*
 * Maps each tax-anticipation kind to its one-character file code, which getValorArquivoFiscal
 * returns unchanged.
 */
package com.ats.sintegra.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoAntecipacaoSintegra implements ValorCampoArquivoFiscal {
	NAO_EFETUADA_SUBSTITUTO    ("1"),
	DIFERENCIAL_ALIQUOTA       ("2"),
	MVA_SEM_ENCERRAR           ("3"),
	MVA_ENCERRANDO             ("4"),
	REGIME_ESPECIAL            ("5"),
	/**
	 * OUTRAS uses a single space instead of a digit, so its field is written blank but still one
	 * character wide.
	 */
	OUTRAS                     (" ");
	
	private final String valorSintegra;
	
	private TipoAntecipacaoSintegra(String valorSintegra) {
		this.valorSintegra = valorSintegra;
	}

	@Override
	public String getValorArquivoFiscal() {
		return this.valorSintegra;
	}
}
