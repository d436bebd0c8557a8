package com.ats.efd.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

/**
 * Field IND_MOV of C170: physical movement is written "0" for yes and "1" for no.
 */
public enum SimNaoEFD implements ValorCampoArquivoFiscal {

    SIM("0"),
    NAO("1");

    private final String valor;

    private SimNaoEFD(String valor) {
        this.valor = valor;
    }

    @Override
    public String getValorArquivoFiscal() {
        return valor;
    }
}
