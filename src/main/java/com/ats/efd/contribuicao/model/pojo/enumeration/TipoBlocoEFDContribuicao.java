/*
 * Enumerates file blocks, each holding a single-character code returned by getValorArquivoFiscal.
 */
package com.ats.efd.contribuicao.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoBlocoEFDContribuicao implements ValorCampoArquivoFiscal{

	/**
	 * The codes mix digits and letters, and the declaration order differs from their character
	 * order, so ordinal() and the code sort differently.
	 */
	ABERTURA							("0"),
	DOCUMENTO_SERVICO_ISS 		        ("A"),
	DOCUMENTO_MERCADORIA	     		("C"),
	DOCUMENTO_SERVICO_ICMS				("D"),
	DEMAIS_DOCUMENTOS_OPERACOES			("F"),
	APURACAO_CONTRIBUICAO_CREDITO		("M"),
	OUTRAS_INFORMACOES					("1"),
	ENCERRAMENTO						("9");
		
	private final String valor;
	
	private TipoBlocoEFDContribuicao(String valor) {
		this.valor = valor;
	}
	
	@Override
	public String getValorArquivoFiscal() {
		return this.valor;
	}

}
