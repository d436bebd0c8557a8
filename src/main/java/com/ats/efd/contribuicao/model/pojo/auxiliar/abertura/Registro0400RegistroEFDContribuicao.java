/*
 * Pairs a codigoNatureza at position 2, with tamanhoMaximo 10, with a descricao at position 3 for
 * one REGISTRO_0400 record. The setters assign without checks.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.abertura;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

public class Registro0400RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	private static final long serialVersionUID = 3938971932540974048L;
	private String codigoNatureza;
	private String descricao;

	/**
	 * An explicit no-argument constructor; both fields stay null until their setters run.
	 */
	public Registro0400RegistroEFDContribuicao() {
	}

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_0400;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 10, posicaoInicial = 2)
	public String getCodigoNatureza() {
		return codigoNatureza;
	}

	public void setCodigoNatureza(String valor) {
		codigoNatureza = valor;
	}

	/**
	 * descricao declares no size attribute, only its position.
	 */
	@CampoArquivoFiscal(posicaoInicial = 3)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String valor) {
		descricao = valor;
	}

}
