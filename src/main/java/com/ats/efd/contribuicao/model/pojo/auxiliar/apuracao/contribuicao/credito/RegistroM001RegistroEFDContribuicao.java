/*
 * Holds the data for one M001 line of the contribution file. tipoRegistro names the register, and
 * each getter annotated with CampoArquivoFiscal supplies one field, placed by its posicaoInicial
 * after the register code.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.apuracao.contribuicao.credito;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;

public class RegistroM001RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	private static final long serialVersionUID = 322711720209163084L;
	private TipoIndicadorMovimentoEFD indicadorMovimento;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_M001;
	}

	/**
	 * Position 2 is the first field after the register code. tamanho 1 fits a one-character value,
	 * and the test expects NAO_INFORMADOS to come out as 1.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 2)
	public TipoIndicadorMovimentoEFD getIndicadorMovimento() {
		return indicadorMovimento;
	}
	
	public void setIndicadorMovimento(TipoIndicadorMovimentoEFD indicadorMovimento) {
		this.indicadorMovimento = indicadorMovimento;
	}
}
