/*
 * Holds a REGISTRO_0400 record made of a code and a description, and each getter gives its slot in
 * the pipe-delimited line through @CampoArquivoFiscal.
 */
package com.ats.efd.model.pojo.auxiliar.abertura;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

public class Registro0400RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = -5873042700157943281L;

	private String codigoNatureza;
	private String descricao;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_0400;
	}

	/**
	 * Capped at 10 characters, while the description in slot 3 declares no tamanhoMaximo.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 10, posicaoInicial = 2)
	public String getCodigoNatureza() {
		return codigoNatureza;
	}

	public void setCodigoNatureza(String valor) {
		this.codigoNatureza = valor;
	}

	@CampoArquivoFiscal(posicaoInicial = 3)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String valor) {
		this.descricao = valor;
	}

}
