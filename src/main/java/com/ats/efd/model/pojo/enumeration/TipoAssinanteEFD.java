/*
 * Maps each subscriber type to the text written for it. With only the COMERCIAL_INDUSTRIAL
 * constant, getValorArquivoFiscal can only return "1".
 */
package com.ats.efd.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

/**
 * Type of subscriber in D500.
 */
public enum TipoAssinanteEFD implements ValorCampoArquivoFiscal {

    COMERCIAL_INDUSTRIAL("1");

    private final String valor;

    private TipoAssinanteEFD(String valor) {
        this.valor = valor;
    }

    @Override
    public String getValorArquivoFiscal() {
        return valor;
    }
}
