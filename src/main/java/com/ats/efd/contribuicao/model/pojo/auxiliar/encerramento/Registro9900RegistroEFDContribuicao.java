/*
 * Holds one count line of the closing block, pairing a record type with a quantity of records.
 * tipoRegistro returns REGISTRO_9900 so that code leads the line.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.encerramento;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

public class Registro9900RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	private static final long		serialVersionUID	= 7544681008549452378L;

	private TipoRegistroEFDContribuicao	registroTotalizado;
	private int					quantidadeRegistros;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_9900;
	}

	/**
	 * The totalized type goes in the second field. Its limit is a tamanhoMaximo of 4, a maximum
	 * width rather than the fixed tamanho used for single-character indicators.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 4, posicaoInicial = 2)
	public TipoRegistroEFDContribuicao getRegistroTotalizado() {
		return registroTotalizado;
	}

	public void setRegistroTotalizado(TipoRegistroEFDContribuicao valor) {
		registroTotalizado = valor;
	}

	/**
	 * The count follows in the third field with no declared width. A record never given a count
	 * writes 0, the int default.
	 */
	@CampoArquivoFiscal(posicaoInicial = 3)
	public int getQuantidadeRegistros() {
		return quantidadeRegistros;
	}

	public void setQuantidadeRegistros(int valor) {
		quantidadeRegistros = valor;
	}

}
