/*
 * Holds the closing A990 record, whose single field after the record code is a line count. Nothing
 * here computes that count, so the caller must set the final number before the line is generated.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.servico.iss;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

public class RegistroA990RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {
    private static final long serialVersionUID = -1254130278338374265L;

    private int quantidadeLinhas;

    @Override
    public TipoRegistroEFDContribuicao tipoRegistro() {
	return TipoRegistroEFDContribuicao.REGISTRO_A990;
    }

    /**
     * Field 2 has no size or decimal setting; the test writes 99898 as plain digits.
     */
    @CampoArquivoFiscal(posicaoInicial = 2)
    public int getQuantidadeLinhas() {
	return this.quantidadeLinhas;
    }

    public void setQuantidadeLinhas(final int valor) {
	this.quantidadeLinhas = valor;
    }

}
