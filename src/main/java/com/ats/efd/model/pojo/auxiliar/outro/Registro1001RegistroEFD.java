/*
 * Holds an EFD 1001 record: tipoRegistro gives its code, and the annotated getter gives its single
 * one-character field at position 2.
 */
package com.ats.efd.model.pojo.auxiliar.outro;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

public class Registro1001RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = -8348941326368535172L;

	private TipoIndicadorMovimentoEFD indicadorMovimento;

	@Override
	public TipoRegistroEFD tipoRegistro() {

		return TipoRegistroEFD.REGISTRO_1001;
	}

	/**
	 * The test expects INFORMADOS to be written here as 0, which gives the line |1001|0|.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 2)
	public TipoIndicadorMovimentoEFD getIndicadorMovimento() {

		return indicadorMovimento;
	}

	public void setIndicadorMovimento(TipoIndicadorMovimentoEFD valor) {

		this.indicadorMovimento = valor;
	}

}
