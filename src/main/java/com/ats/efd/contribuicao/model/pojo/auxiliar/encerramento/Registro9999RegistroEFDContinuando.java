/*
 * Holds the REGISTRO_9999 line, laid out like the 9990 record: a single int line count following
 * the record code.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.encerramento;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

public class Registro9999RegistroEFDContinuando extends AbstractRegistroEFDContribuicao {

	private static final long	serialVersionUID	= 4288961743983395288L;

	private int			quantidadeLinhas;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_9999;
	}

	/**
	 * The count has no width limit. If setQuantidadeLinhas is never called, the line carries 0.
	 */
	@CampoArquivoFiscal(posicaoInicial = 2)
	public int getQuantidadeLinhas() {
		return quantidadeLinhas;
	}

	public void setQuantidadeLinhas(int valor) {
		quantidadeLinhas = valor;
	}

}
