package com.ats.efd.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

/**
 * Type of credit title in C140, written with two digits.
 */
public enum TipoTituloEFD implements ValorCampoArquivoFiscal {

    DUPLICATA("00");

    private final String valor;

    private TipoTituloEFD(String valor) {
        this.valor = valor;
    }

    @Override
    public String getValorArquivoFiscal() {
        return valor;
    }
}
