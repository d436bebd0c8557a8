/*
 * Maps the scope of operations to include (interstate with substitution only, all interstate, or
 * all operations) to a one-digit file code returned by getValorArquivoFiscal.
 */
package com.ats.sintegra.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoNaturezaOperacaoSintegra implements ValorCampoArquivoFiscal {
	INTERESTADUAL_SOMENTE_ST ("1"),
	INTERESTADUAL            ("2"),
	TODAS                    ("3");
	
	private final String valorSintegra;
	
	private TipoNaturezaOperacaoSintegra(String valorSintegra) {
		this.valorSintegra = valorSintegra;
	}

	@Override
	public String getValorArquivoFiscal() {
		return this.valorSintegra;
	}
}
