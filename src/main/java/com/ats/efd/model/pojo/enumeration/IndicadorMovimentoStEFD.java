/*
 * Two-value indicator whose getValorArquivoFiscal code is "0" for no operation and "1" for
 * operations present.
 */
package com.ats.efd.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum IndicadorMovimentoStEFD implements ValorCampoArquivoFiscal {

    SEM_OPERACAO("0"),
    COM_OPERACAO("1");

    private final String valor;

    private IndicadorMovimentoStEFD(String valor) {
        this.valor = valor;
    }

    @Override
    public String getValorArquivoFiscal() {
        return valor;
    }
}
