/*
 * ICMS payable obligation codes, each three digits, which getValorArquivoFiscal returns for the
 * fiscal file.
 */
package com.ats.efd.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum ObrigacaoIcmsRecolherEFD implements ValorCampoArquivoFiscal {

    ICMS_RECOLHER("000"),
    ICMS_ST_ENTRADA("001"),
    ICMS_ST_SAIDA("002"),
    ANTECIPACAO_DIFERENCIAL_ALIQUOTA("003"),
    ANTECIPACAO_ICMS_IMPORTACAO("004"),
    ANTECIPACAO_TRIBUTARIA("005"),
    ICMS_FUNDO_COMBATE_POBREZA("006"),
    /**
     * The codes are not contiguous: after "006" come "090" and then "999", so a new constant's
     * code cannot be derived from its ordinal.
     */
    ICMS_OUTRO("090"),
    ICMS_ST_OUTRO_ESTADO("999");

    private final String valor;

    private ObrigacaoIcmsRecolherEFD(String valor) {
        this.valor = valor;
    }

    @Override
    public String getValorArquivoFiscal() {
        return valor;
    }
}
