/*
 * Holds the M990 line of the contribution file, a single line-count field placed at position 2
 * after the register code.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

public class RegistroM990RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	private static final long serialVersionUID = -6818474415421052508L;
	/**
	 * Being an int, this field defaults to 0 rather than null, unlike the String and BigDecimal
	 * fields of the sibling registers.
	 */
	private int quantidadeLinhas;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_M990;
	}

	@CampoArquivoFiscal(posicaoInicial = 2)
	public int getQuantidadeLinhas() {
		return quantidadeLinhas;
	}
	
	public void setQuantidadeLinhas(int quantidadeLinhas) {
		this.quantidadeLinhas = quantidadeLinhas;
	}
}
