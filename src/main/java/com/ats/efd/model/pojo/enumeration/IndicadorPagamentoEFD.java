/*
 * Payment indicator codes for the fiscal file: "0" for cash, "1" for term, and "9", not "2", when
 * there is no payment.
 */
package com.ats.efd.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum IndicadorPagamentoEFD implements ValorCampoArquivoFiscal {

    VISTA("0"),
    PRAZO("1"),
    SEM_PAGAMENTO("9");

    private final String valor;

    private IndicadorPagamentoEFD(String valor) {
        this.valor = valor;
    }

    @Override
    public String getValorArquivoFiscal() {
        return valor;
    }
}
