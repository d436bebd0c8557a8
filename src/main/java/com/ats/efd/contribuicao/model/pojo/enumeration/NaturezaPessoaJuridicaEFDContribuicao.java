/*
 * Enumerates three legal-entity natures with two-digit codes "00" to "02", which
 * getValorArquivoFiscal returns unchanged.
 */
package com.ats.efd.contribuicao.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum NaturezaPessoaJuridicaEFDContribuicao implements ValorCampoArquivoFiscal{

	PESSOA_JURIDICA_GERAL							("00"),
	SOCIEDADE_CORPORATIVA							("01"),
	ENTIDADE_SUJEITA_PIS_PASEP_BASE_FOLHA_SALARIOS	("02");
	
	/**
	 * Set once per constant by the constructor.
	 */
	private final String valor;

	private NaturezaPessoaJuridicaEFDContribuicao(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() {
		return this.valor;
	}
	
}
