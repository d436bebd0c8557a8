/*
 * Holds the single field of the A001 record, the movement indicator, for a fiscal-file writer that
 * reads the @CampoArquivoFiscal settings on the getter, while tipoRegistro supplies the record
 * code that leads the line.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.servico.iss;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;

/**
 * Classe que representa o Registro A001 (Abertura do Bloco A).
 * 
 */
public class RegistroA001RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	private static final long serialVersionUID = 8403967176500010801L;
	/**
	 * Stays null until the setter is called, since nothing here gives it a default.
	 */
	private TipoIndicadorMovimentoEFD indicadorMovimento;

	/**
	 * @see com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao#tipoRegistro()
	 */
	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_A001;
	}

	/**
	 * @return the indicadorMovimento
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 1, posicaoInicial = 2)
	public TipoIndicadorMovimentoEFD getIndicadorMovimento() {
		return indicadorMovimento;
	}

	/**
	 * @param valor
	 *            the indicadorMovimento to set
	 */
	public void setIndicadorMovimento(TipoIndicadorMovimentoEFD valor) {
		// Stores the value as given, with no check, so null is accepted.
		this.indicadorMovimento = valor;
	}

}
