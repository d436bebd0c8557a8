/*
 * Models the D001 line with one movement indicator, built the same way as K001: tipoRegistro gives
 * the D001 code that starts the line, and the annotated getter puts the indicator at position 2.
 */
package com.ats.efd.model.pojo.auxiliar.servico;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

public class RegistroD001RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = 4017443156896680127L;

	private TipoIndicadorMovimentoEFD indicadorMovimento;
	
	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_D001;
	}

	/**
	 * The annotation declares a maximum size of 1 for this value.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 1, posicaoInicial = 2)
	public TipoIndicadorMovimentoEFD getIndicadorMovimento() {
		return indicadorMovimento;
	}

	public void setIndicadorMovimento(final TipoIndicadorMovimentoEFD valor) {
		this.indicadorMovimento = valor;
	}
	
}
