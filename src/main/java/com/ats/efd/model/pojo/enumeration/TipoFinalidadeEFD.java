/*
 * Purpose of the file being sent: "0" for an original delivery, "1" for one that substitutes an
 * earlier file.
 */
package com.ats.efd.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoFinalidadeEFD implements ValorCampoArquivoFiscal {

    ORIGINAL("0"),
    SUBSTITUTO("1");

    private final String valor;

    private TipoFinalidadeEFD(String valor) {
        this.valor = valor;
    }

    @Override
    public String getValorArquivoFiscal() {
        return valor;
    }
}
