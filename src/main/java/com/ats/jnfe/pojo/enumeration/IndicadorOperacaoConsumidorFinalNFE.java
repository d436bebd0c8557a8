/*
 * Marks whether an operation is with a final consumer; getValorArquivoFiscal returns "0" for no
 * and "1" for yes.
 */
package com.ats.jnfe.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum IndicadorOperacaoConsumidorFinalNFE implements ValorCampoArquivoFiscal {

    NAO("0"),
    CONSUMIDOR_FINAL("1");

    private final String valor;

    IndicadorOperacaoConsumidorFinalNFE(String valor) {
        this.valor = valor;
    }

    @Override
    public String getValorArquivoFiscal() {
        return valor;
    }
}
