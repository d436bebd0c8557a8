/*
 * Models the K001 line of the EFD file as a record with one value, a movement indicator.
 * tipoRegistro supplies the K001 code that starts the line, and the annotated getter places the
 * indicator at position 2; the companion test expects |K001|1| for NAO_INFORMADOS.
 */
package com.ats.efd.model.pojo.auxiliar.producao;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

public class RegistroK001RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = -8734722964696058906L;
	/**
	 * Stays null until set, and the test sets it before generating the line.
	 */
	private TipoIndicadorMovimentoEFD indicadorMovimento;
	
	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_K001;
	}
	
	@CampoArquivoFiscal(tamanhoMaximo = 1, posicaoInicial = 2)
	public TipoIndicadorMovimentoEFD getIndicadorMovimento() {
		return indicadorMovimento;
	}

	public void setIndicadorMovimento(final TipoIndicadorMovimentoEFD valor) {
		this.indicadorMovimento = valor;
	}
	
}
