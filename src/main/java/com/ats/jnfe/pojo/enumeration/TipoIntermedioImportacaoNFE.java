package com.ats.jnfe.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

/**
 * File codes start at "1" while ordinals start at 0, so write getValorArquivoFiscal, never the
 * ordinal.
 */
public enum TipoIntermedioImportacaoNFE implements ValorCampoArquivoFiscal {

    IMPORTACAO_CONTA_PROPRIA("1"), // Importação por conta própria
    IMPORTACAO_CONTA_ORDEM("2"), // Importação por conta e ordem
    IMPORTACAO_ENCOMENDA("3"); // Importação por encomenda

    private final String valor;

    TipoIntermedioImportacaoNFE(String valor) {
        this.valor = valor;
    }

    @Override
    public String getValorArquivoFiscal() {
        return valor;
    }
}
