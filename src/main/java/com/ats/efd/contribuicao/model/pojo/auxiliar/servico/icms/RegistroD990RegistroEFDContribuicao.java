/*
 * Holds the D990 record, whose only data field is a line count placed at position 2. The count is
 * never computed here: it stays 0 until setQuantidadeLinhas receives a value.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.servico.icms;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

public class RegistroD990RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {
	private static final long serialVersionUID = 3266059682049978679L;

	private int quantidadeLinhas;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_D990;
	}

	/**
	 * Declares only a position, with no size or decimal limit, for the primitive int count.
	 */
	@CampoArquivoFiscal(posicaoInicial = 2)
	public int getQuantidadeLinhas() {
		return this.quantidadeLinhas;
	}

	public void setQuantidadeLinhas(int valor) {
		this.quantidadeLinhas = valor;
	}
}
