/*
 * Holds the line count for record F990 in one int field, mapped at position 2 with no size or
 * decimals declared.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.documento.outro;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

public class RegistroF990RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	private static final long serialVersionUID = -8746684242156359795L;

	/**
	 * A primitive int, so an instance whose setter is never called reports 0 rather than null.
	 */
	private int quantidadeLinhas;

	public RegistroF990RegistroEFDContribuicao() {
		super();
	}

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_F990;
	}

	@CampoArquivoFiscal(posicaoInicial = 2)
	public int getQuantidadeLinhas() {
		return this.quantidadeLinhas;
	}

	public void setQuantidadeLinhas(int valor) {
		this.quantidadeLinhas = valor;
	}

}
