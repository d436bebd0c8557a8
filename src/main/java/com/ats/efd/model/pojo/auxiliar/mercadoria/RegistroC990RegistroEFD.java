/*
 * Closes block C with a single int count at posicaoInicial 2, and its getter annotation sets no
 * tamanho or decimais. tipoRegistro always returns REGISTRO_C990.
 */
package com.ats.efd.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

/**
 * Encerramento do bloco C: quantidade de linhas do bloco, inclusive C001 e C990.
 */
public class RegistroC990RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = 284266013820002254L;

	/**
	 * A primitive int, so it reads 0 until set, and the setter accepts any value, negatives
	 * included.
	 */
	private int quantidadeLinhas;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_C990;
	}

	@CampoArquivoFiscal(posicaoInicial = 2)
	public int getQuantidadeLinhas() {
		return quantidadeLinhas;
	}

	public void setQuantidadeLinhas(final int valor) {
		this.quantidadeLinhas = valor;
	}
}
