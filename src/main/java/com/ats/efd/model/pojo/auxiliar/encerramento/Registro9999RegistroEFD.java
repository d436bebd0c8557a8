/*
 * Carries one integer count for the 9999 record, next to the record code returned by tipoRegistro.
 * The CampoArquivoFiscal annotation on the getter places the count in the generated line.
 */
package com.ats.efd.model.pojo.auxiliar.encerramento;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

/**
 * Objeto que representa o registro 9999 da EFD.
 *
 */
public class Registro9999RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = -5017420413008302598L;
	
	/**
	 * Goes into field 2 with no width limit, so a five-digit value such as 99898 appears in full,
	 * as |9999|99898|.
	 */
	private int quantidadeLinhas;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_9999;
	}

	/**
	 * @return the quantidadeLinhas
	 */
	@CampoArquivoFiscal(posicaoInicial = 2)
	public int getQuantidadeLinhas() {
		return quantidadeLinhas;
	}

	/**
	 * @param quantidadeLinhas the quantidadeLinhas to set
	 */
	public void setQuantidadeLinhas(int quantidadeLinhas) {
		this.quantidadeLinhas = quantidadeLinhas;
	}
	

	
}
