/*
 * Movement indicator where "0" means data is informed and "1" means it is not, as given by
 * getValorArquivoFiscal.
 */
package com.ats.efd.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoIndicadorMovimentoEFD implements ValorCampoArquivoFiscal {

    INFORMADOS("0"),
    NAO_INFORMADOS("1");

    private final String valor;

    private TipoIndicadorMovimentoEFD(String valor) {
        this.valor = valor;
    }

    @Override
    public String getValorArquivoFiscal() {
        return valor;
    }
}
