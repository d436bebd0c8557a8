/*
 * Holds the single data field of the G001 record, a movement indicator, beside the record code
 * returned by tipoRegistro. The CampoArquivoFiscal annotation on the getter tells the fiscal-file
 * writer where the value goes in the generated line. The matching test expects a line such as
 * |G001|1|.
 */
package com.ats.efd.model.pojo.auxiliar.creditoicms;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

/**
 * Objeto que representa o registro G001 da EFD.
 *
 */
public class RegistroG001RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = 8926238834463928915L;
	
	/**
	 * Stays null until setIndicadorMovimento is called; the getter's annotation puts it at field
	 * position 2 with width 1, right after the record code.
	 */
	private TipoIndicadorMovimentoEFD indicadorMovimento;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_G001;
	}

	/**
	 * @return the indicadorMovimento
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 2)
	public TipoIndicadorMovimentoEFD getIndicadorMovimento() {
		return indicadorMovimento;
	}

	/**
	 * @param indicadorMovimento the indicadorMovimento to set
	 */
	public void setIndicadorMovimento(TipoIndicadorMovimentoEFD indicadorMovimento) {
		this.indicadorMovimento = indicadorMovimento;
	}



	
	

}
