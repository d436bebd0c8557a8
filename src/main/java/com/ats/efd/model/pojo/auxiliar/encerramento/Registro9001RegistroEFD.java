/*
 * Holds the movement indicator of the 9001 record together with the record code that tipoRegistro
 * returns. The CampoArquivoFiscal annotation on the getter tells the fiscal-file writer where the
 * value goes. The matching test expects INFORMADOS to produce |9001|0|.
 */
package com.ats.efd.model.pojo.auxiliar.encerramento;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

/**
 * Objeto que representa o registro 9001 da EFD.
 *
 */
public class Registro9001RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = 6394216143971866020L;
	/**
	 * Written as field 2 with a fixed width of 1, so each indicator value must render as a single
	 * character, such as the 0 in the test.
	 */
	private TipoIndicadorMovimentoEFD indicadorMovimento;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_9001;
	}

	/**
	 * @return the indicadorMovimento
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 2)
	public TipoIndicadorMovimentoEFD getIndicadorMovimento() {
		return indicadorMovimento;
	}

	/**
	 * @param indicadorMovimento
	 *            the indicadorMovimento to set
	 */
	public void setIndicadorMovimento(TipoIndicadorMovimentoEFD indicadorMovimento) {
		this.indicadorMovimento = indicadorMovimento;
	}

}
