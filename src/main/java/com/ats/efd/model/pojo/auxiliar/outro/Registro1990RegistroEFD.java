/*
 * Holds an EFD 1990 record whose one field, at position 2, is an integer line count set by the
 * caller.
 */
package com.ats.efd.model.pojo.auxiliar.outro;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

public class Registro1990RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = -7280201697169374683L;

	/**
	 * Defaults to 0 when never set, because nothing in this class computes the count.
	 */
	private int quantidadeLinhas;

	@Override
	public TipoRegistroEFD tipoRegistro() {

		return TipoRegistroEFD.REGISTRO_1990;
	}

	@CampoArquivoFiscal(posicaoInicial = 2)
	public int getQuantidadeLinhas() {

		return quantidadeLinhas;
	}

	public void setQuantidadeLinhas(int quantidadeLinhas) {

		this.quantidadeLinhas = quantidadeLinhas;
	}

}
