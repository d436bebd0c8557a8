/*
 * Carries one enum value, indicadorMovimento, for a record whose tipoRegistro always returns
 * REGISTRO_E001. The getter's annotation places it at position 2 with a maximum size of 1.
 */
package com.ats.efd.model.pojo.auxiliar.apuracao;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

public class RegistroE001RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = -2623169048238251431L;
	private TipoIndicadorMovimentoEFD indicadorMovimento;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_E001;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 1, posicaoInicial = 2)
	public TipoIndicadorMovimentoEFD getIndicadorMovimento() {
		return indicadorMovimento;
	}

	/**
	 * Stores the given value as is, null included, so the field stays null until this is called.
	 */
	public void setIndicadorMovimento(TipoIndicadorMovimentoEFD valor) {
		this.indicadorMovimento = valor;
	}

}
