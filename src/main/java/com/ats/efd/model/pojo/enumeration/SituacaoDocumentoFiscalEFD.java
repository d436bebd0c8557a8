/*
 * Document situation codes "00" to "08", always two digits with the leading zero kept. They cover
 * regular, late, cancelled, denied, voided, complementary and special documents.
 */
package com.ats.efd.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum SituacaoDocumentoFiscalEFD implements ValorCampoArquivoFiscal {

    REGULAR("00"),
    EXTEMPORANEO("01"),
    CANCELADO("02"),
    EXTEMPORANEO_CANCELADO("03"),
    NFE_DENEGADO("04"),
    NFE_INUTILIZADO("05"),
    COMPLEMENTAR("06"),
    EXTEMPORANEO_COMPLEMENTAR("07"),
    ESPECIAL("08");

    private final String valor;

    private SituacaoDocumentoFiscalEFD(String valor) {
        this.valor = valor;
    }

    @Override
    public String getValorArquivoFiscal() {
        return valor;
    }
}
