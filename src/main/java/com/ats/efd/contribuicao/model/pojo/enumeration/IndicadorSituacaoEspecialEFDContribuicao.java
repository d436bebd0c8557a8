/*
 * Maps each special situation to a one-character code, "0" to "4" in declaration order, which
 * getValorArquivoFiscal returns as the field value.
 */
package com.ats.efd.contribuicao.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

/**
 * Special situation of the 0000 record, chosen in the file filter.
 */
public enum IndicadorSituacaoEspecialEFDContribuicao implements ValorCampoArquivoFiscal {

    ABERTURA("0"),
    CISAO("1"),
    FUSAO("2"),
    INCORPORACAO("3"),
    ENCERRAMENTO("4");

    private final String valor;

    private IndicadorSituacaoEspecialEFDContribuicao(String valor) {
        this.valor = valor;
    }

    @Override
    public String getValorArquivoFiscal() {
        return valor;
    }
}
