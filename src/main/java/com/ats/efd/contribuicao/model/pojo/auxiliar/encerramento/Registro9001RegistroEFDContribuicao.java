/*
 * Holds the record of the closing block whose tipoRegistro is REGISTRO_9001. Its only data is a
 * movement indicator, which the annotated getter exposes for output.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.encerramento;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;

public class Registro9001RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	private static final long		serialVersionUID	= -8095194382393821965L;

	private TipoIndicadorMovimentoEFD	indicadorMovimento;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_9001;
	}

	/**
	 * posicaoInicial 2 puts the indicator right after the record code, as the F001 test's output
	 * shows for the same indicator type. The tamanho of 1 fixes its width.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 2)
	public TipoIndicadorMovimentoEFD getIndicadorMovimento() {
		return indicadorMovimento;
	}

	public void setIndicadorMovimento(TipoIndicadorMovimentoEFD valor) {
		indicadorMovimento = valor;
	}

}
