/*
 * Holds a REGISTRO_0990 record whose single field is a line count, written in slot 2 of the
 * pipe-delimited line.
 */
package com.ats.efd.model.pojo.auxiliar.abertura;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

public class Registro0990RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = -128515751489085741L;

	private int quantidadeLinhas;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_0990;
	}

	/**
	 * Primitive int with no size in its annotation; the test writes 1325 as "1325".
	 */
	@CampoArquivoFiscal(posicaoInicial = 2)
	public int getQuantidadeLinhas() {
		return quantidadeLinhas;
	}

	public void setQuantidadeLinhas(int valor) {
		this.quantidadeLinhas = valor;
	}

}
