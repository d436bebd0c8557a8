/*
 * Holds one movement indicator for record type F001. The indicator is exposed through a single
 * getter whose annotation declares a fixed size of 1 at position 2. It stays null from the default
 * constructor until the setter is called.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.documento.outro;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;

public class RegistroF001RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	private static final long serialVersionUID = 6282898826046961046L;

	private TipoIndicadorMovimentoEFD indicadorMovimento;

	public RegistroF001RegistroEFDContribuicao() {
		super();
	}

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_F001;
	}

	/**
	 * The layout is declared on the getter, not on the field, and no getter here claims position
	 * 1.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 2)
	public TipoIndicadorMovimentoEFD getIndicadorMovimento() {
		return this.indicadorMovimento;
	}

	public void setIndicadorMovimento(TipoIndicadorMovimentoEFD valor) {
		this.indicadorMovimento = valor;
	}

}
