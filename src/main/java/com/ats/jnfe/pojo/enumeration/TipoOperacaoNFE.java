/*
 * Classifies an operation as internal, interstate or abroad; getValorArquivoFiscal returns "1",
 * "2" or "3" for the fiscal file.
 */
package com.ats.jnfe.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoOperacaoNFE implements ValorCampoArquivoFiscal {

    OPERACAO_INTERNA("1"),
    OPERACAO_INTERESTADUAL("2"),
    OPERACAO_EXTERIOR("3");

    private final String valor;

    TipoOperacaoNFE(String valor) {
        this.valor = valor;
    }

    @Override
    public String getValorArquivoFiscal() {
        return valor;
    }
}
