/*
 * Turns a recipient's state registration into the indicator code for the fiscal file, which each
 * constant returns from getValorArquivoFiscal.
 */
package com.ats.jnfe.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;
import com.ats.framework.util.NullUtil;

public enum IndicadorIEDestinatarioNFE implements ValorCampoArquivoFiscal {

    CONTRIBUINTE_ICMS("1"),
    CONTRIBUINTE_ISENTO("2"),
    NAO_CONTRIBUINTE("9");

    private final String valor;

    IndicadorIEDestinatarioNFE(String valor) {
        this.valor = valor;
    }

    @Override
    public String getValorArquivoFiscal() {
        return valor;
    }


    /**
     * An empty value gives "9" and ISENTO in any letter case gives "2". Any other text gives "1",
     * since it is not trimmed, so " ISENTO" also gives "1".
     */
    public static IndicadorIEDestinatarioNFE peloIEDestinatario(String inscricaoEstadual) {
        if (NullUtil.isEmpty(inscricaoEstadual)) {
            return NAO_CONTRIBUINTE;
        }

        if (inscricaoEstadual.toUpperCase().equals("ISENTO")) {
            return CONTRIBUINTE_ISENTO;
        }

        return CONTRIBUINTE_ICMS;
    }

}
