/*
 * IPI assessment period indicator, "0" for monthly or "1" for ten-day, given by
 * getValorArquivoFiscal.
 */
package com.ats.efd.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum PeriodoApuracaoIpiEFD implements ValorCampoArquivoFiscal {

    MENSAL("0"),
    DECENDIAL("1");

    private final String valor;

    private PeriodoApuracaoIpiEFD(String valor) {
        this.valor = valor;
    }

    @Override
    public String getValorArquivoFiscal() {
        return valor;
    }
}
