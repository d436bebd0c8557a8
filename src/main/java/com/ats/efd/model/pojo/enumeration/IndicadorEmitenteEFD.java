/*
 * Issuer indicator whose getValorArquivoFiscal code is "0" for own issue and "1" for a third
 * party.
 */
package com.ats.efd.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum IndicadorEmitenteEFD implements ValorCampoArquivoFiscal {

    PROPRIA("0"),
    TERCEIRO("1");

    private final String valor;

    private IndicadorEmitenteEFD(String valor) {
        this.valor = valor;
    }

    @Override
    public String getValorArquivoFiscal() {
        return valor;
    }
}
