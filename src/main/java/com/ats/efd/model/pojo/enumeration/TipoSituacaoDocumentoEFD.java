/*
 * Enumerates document situations, each bound to the fixed two-digit code that
 * getValorArquivoFiscal returns when the value is written to a fiscal file field.
 */
package com.ats.efd.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoSituacaoDocumentoEFD implements ValorCampoArquivoFiscal {
    REGULAR("00"),
    EXTEMPORANEA_REGULAR("01"),
    CANCELADO("02"),
    EXTEMPORANEA_CANCELADO("03"),
    DENEGADO("04"),
    NUMERO_INUTILIZADO("05"),
    COMPLEMENTAR("06"),
    EXTEMPORANEA_COMPLEMENTAR("07"),
    ESPECIAL("08");

    /**
     * Kept as a String so leading zeros such as the one in "00" are preserved.
     */
    private final String valor;

    TipoSituacaoDocumentoEFD(String valor) {
        this.valor = valor;
    }

    @Override
    public String getValorArquivoFiscal() {
        return valor;
    }
}
