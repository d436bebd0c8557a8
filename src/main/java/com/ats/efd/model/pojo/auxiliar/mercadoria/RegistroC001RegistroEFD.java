/*
 * Holds the C001 block-opening record as a mutable bean: tipoRegistro returns REGISTRO_C001, and
 * one field at position 2 carries the indicator. It extends AbstractRegistroEFD and uses
 * TipoRegistroEFD, not the contribuição types used by the C500 to C990 records.
 */
package com.ats.efd.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

/**
 * Abertura do bloco C: indica se há dados informados no bloco.
 */
public class RegistroC001RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = 214631913893367715L;

	/**
	 * Null until set; its getter gives it a fixed size of 1.
	 */
	private TipoIndicadorMovimentoEFD indicadorMovimento;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_C001;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 2)
	public TipoIndicadorMovimentoEFD getIndicadorMovimento() {
		return indicadorMovimento;
	}

	public void setIndicadorMovimento(final TipoIndicadorMovimentoEFD valor) {
		this.indicadorMovimento = valor;
	}
}
