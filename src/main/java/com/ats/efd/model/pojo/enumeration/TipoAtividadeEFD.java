/*
 * Activity type for the fiscal file: "0" marks industrial activity and "1" any other kind, given
 * by getValorArquivoFiscal.
 */
package com.ats.efd.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoAtividadeEFD implements ValorCampoArquivoFiscal {

    INDUSTRIAL("0"),
    OUTROS("1");

    private final String valor;

    private TipoAtividadeEFD(String valor) {
        this.valor = valor;
    }

    @Override
    public String getValorArquivoFiscal() {
        return valor;
    }
}
