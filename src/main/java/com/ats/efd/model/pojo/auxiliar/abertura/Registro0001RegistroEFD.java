/*
 * Data holder for record type REGISTRO_0001, whose single field, the enum indicadorMovimento, sits
 * at position 2 with a maximum size of 1.
 */
package com.ats.efd.model.pojo.auxiliar.abertura;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

public class Registro0001RegistroEFD extends AbstractRegistroEFD {

	private static final long			serialVersionUID	= 121934123442468578L;

	private TipoIndicadorMovimentoEFD	indicadorMovimento;

	/**
	 * Called from the base constructor, so it only returns the constant REGISTRO_0001.
	 */
	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_0001;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 1, posicaoInicial = 2)
	public TipoIndicadorMovimentoEFD getIndicadorMovimento() {
		return indicadorMovimento;
	}

	public void setIndicadorMovimento(TipoIndicadorMovimentoEFD indicadorMovimento) {
		this.indicadorMovimento = indicadorMovimento;
	}
}
