/*
 * Flags whether an NFe batch is processed synchronously; getValorArquivoFiscal returns "0" for no
 * or "1" for yes.
 */
package com.ats.jnfe.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum IndicadorProcessamentoSincronoNFE implements ValorCampoArquivoFiscal {

    NAO("0"),
    PROCESSAMENTO_SINCRONO_LOTE_NFE("1");

    private final String valor;

    IndicadorProcessamentoSincronoNFE(String valor) {
        this.valor = valor;
    }

    @Override
    public String getValorArquivoFiscal() {
        return valor;
    }
}
