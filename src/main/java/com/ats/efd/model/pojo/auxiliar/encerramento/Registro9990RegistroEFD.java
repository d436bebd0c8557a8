/*
 * Carries one integer count for the 9990 record, next to the record code returned by tipoRegistro.
 * The CampoArquivoFiscal annotation on the getter places the count in the generated line.
 */
package com.ats.efd.model.pojo.auxiliar.encerramento;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

/**
 * Objeto que representa o registro 9990 da EFD.
 *
 */
public class Registro9990RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = 6647667007180680047L;
	/**
	 * Goes into field 2 with no fixed width, because the annotation gives only posicaoInicial; the
	 * test sets 12 and expects |9990|12|.
	 */
	private int quantidadeLinhas;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_9990;
	}

	/**
	 * @return the quantidadeLinhas
	 */
	@CampoArquivoFiscal(posicaoInicial = 2)
	public int getQuantidadeLinhas() {
		return quantidadeLinhas;
	}

	/**
	 * @param quantidadeLinhas
	 *            the quantidadeLinhas to set
	 */
	public void setQuantidadeLinhas(int quantidadeLinhas) {
		this.quantidadeLinhas = quantidadeLinhas;
	}

	

}
