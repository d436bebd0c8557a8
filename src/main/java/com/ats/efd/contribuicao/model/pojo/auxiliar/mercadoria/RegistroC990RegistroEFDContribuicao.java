/*
 * Holds the C990 block count as a mutable bean with one annotated field at position 2;
 * tipoRegistro returns REGISTRO_C990.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

/**
 * Encerramento do bloco C: quantidade de linhas do bloco, inclusive C001 e C990.
 */
public class RegistroC990RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	private static final long serialVersionUID = 868377246045607455L;

	/**
	 * A primitive int that reads 0 until set; nothing here counts lines, so the caller must set
	 * the count.
	 */
	private int quantidadeLinhas;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_C990;
	}

	@CampoArquivoFiscal(posicaoInicial = 2)
	public int getQuantidadeLinhas() {
		return quantidadeLinhas;
	}

	public void setQuantidadeLinhas(final int valor) {
		this.quantidadeLinhas = valor;
	}
}
