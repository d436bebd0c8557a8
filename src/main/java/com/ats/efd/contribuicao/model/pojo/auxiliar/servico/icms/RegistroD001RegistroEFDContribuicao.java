/*
 * Holds the D001 record for the fiscal file: tipoRegistro() names the record type, and one
 * movement indicator is the only data field. The getter's CampoArquivoFiscal annotation places
 * that field at position 2 with at most one character.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.servico.icms;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;

public class RegistroD001RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {
	private static final long serialVersionUID = 7837446266251738035L;

	private TipoIndicadorMovimentoEFD indicadorMovimento;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_D001;
	}

	/**
	 * The annotation sits on the getter, not on the field. The value stays null until
	 * setIndicadorMovimento is called.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 1, posicaoInicial = 2)
	public TipoIndicadorMovimentoEFD getIndicadorMovimento() {
		return this.indicadorMovimento;
	}

	public void setIndicadorMovimento(TipoIndicadorMovimentoEFD valor) {
		this.indicadorMovimento = valor;
	}

}
