/*
 * Models the K990 line, which carries one line count at position 2 after the K990 code from
 * tipoRegistro; the companion test sets 1000 and expects |K990|1000|.
 */
package com.ats.efd.model.pojo.auxiliar.producao;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

public class RegistroK990RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = 2455801091929976294L;
	/**
	 * A primitive int, so a record that is never given a count holds 0, not null.
	 */
	private int quantidadeLinhas;
	
	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_K990;
	}

	@CampoArquivoFiscal(posicaoInicial = 2)
	public int getQuantidadeLinhas() {
		return quantidadeLinhas;
	}
	
	public void setQuantidadeLinhas(final int valor) {
		this.quantidadeLinhas = valor;
	}
	
}
