/*
 * Maps the two item types to their codes, MERCADORIA to "00" and SERVICO to "09".
 * getValorArquivoFiscal returns the code fixed by each constant's constructor.
 */
package com.ats.efd.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

/**
 * Type of item in 0200, written with two digits.
 */
public enum TipoItemEFD implements ValorCampoArquivoFiscal {

    MERCADORIA("00"),
    SERVICO("09");

    private final String valor;

    private TipoItemEFD(String valor) {
        this.valor = valor;
    }

    @Override
    public String getValorArquivoFiscal() {
        return valor;
    }
}
