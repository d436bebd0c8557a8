/*
 * Holds the 1990 line, whose only data column is the line count passed in by the caller;
 * tipoRegistro supplies the record code written in front of it.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.outro;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

/**
 * Registro 1990: informa a quantidade de linhas.
 */
public class Registro1990RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	private static final long serialVersionUID = -4823084077578261146L;
	
	private int quantidadeLinhas;
	
	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_1990;
	}

	/**
	 * Written as plain digits with no grouping, so 99898 comes out as |99898| in its test.
	 */
	@CampoArquivoFiscal(posicaoInicial = 2)
	public int getQuantidadeLinhas() {
		return quantidadeLinhas;
	}

	public void setQuantidadeLinhas(int quantidadeLinhas) {
		this.quantidadeLinhas = quantidadeLinhas;
	}
}
