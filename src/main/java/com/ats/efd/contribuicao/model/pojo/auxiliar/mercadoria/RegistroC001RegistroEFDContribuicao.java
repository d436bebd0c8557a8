/*
 * Holds the single field of the block C opening record on an annotated getter, and tipoRegistro
 * ties the object to REGISTRO_C001. There is nothing else to fill.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;

/**
 * Abertura do bloco C: indica se há dados informados no bloco.
 */
public class RegistroC001RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	private static final long serialVersionUID = 855754929422633418L;

	private TipoIndicadorMovimentoEFD indicadorMovimento;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_C001;
	}

	/**
	 * Declared as one character at position 2; because the field is an enum reference, it stays
	 * null until setIndicadorMovimento is called.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 2)
	public TipoIndicadorMovimentoEFD getIndicadorMovimento() {
		return indicadorMovimento;
	}

	public void setIndicadorMovimento(final TipoIndicadorMovimentoEFD valor) {
		this.indicadorMovimento = valor;
	}
}
