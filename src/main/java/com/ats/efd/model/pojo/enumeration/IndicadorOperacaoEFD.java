/*
 * Entry or exit indicator; getValorArquivoFiscal gives "0" for ENTRADA and "1" for SAIDA in the
 * fiscal file.
 */
package com.ats.efd.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum IndicadorOperacaoEFD implements ValorCampoArquivoFiscal {

    ENTRADA("0"),
    SAIDA("1");

    private final String valor;

    private IndicadorOperacaoEFD(String valor) {
        this.valor = valor;
    }

    @Override
    public String getValorArquivoFiscal() {
        return valor;
    }
}
