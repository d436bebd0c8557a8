/*
 * Origin codes for a process named in the fiscal file: "0", "1" and "2" for the listed bodies, and
 * "9" for any other.
 */
package com.ats.efd.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum OrigemProcessoEFD implements ValorCampoArquivoFiscal {

    SEFAZ("0"),
    JUSTICA_FEDERAL("1"),
    JUSTICA_ESTADUAL("2"),
    OUTRO("9");

    private final String valor;

    private OrigemProcessoEFD(String valor) {
        this.valor = valor;
    }

    @Override
    public String getValorArquivoFiscal() {
        return valor;
    }
}
