/*
 * Yes/no answer written as the letter "S" or "N" instead of a digit when getValorArquivoFiscal
 * fills a fiscal-file field.
 */
package com.ats.efd.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum SimNaoRegistro1010EFD implements ValorCampoArquivoFiscal {

    SIM("S"),
    NAO("N");

    private final String valor;

    private SimNaoRegistro1010EFD(String valor) {
        this.valor = valor;
    }

    @Override
    public String getValorArquivoFiscal() {
        return valor;
    }
}
