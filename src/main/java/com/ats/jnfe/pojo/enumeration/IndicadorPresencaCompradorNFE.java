package com.ats.jnfe.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

/**
 * Codes are not contiguous ("9" follows "4"), so ordinal does not match the code; always use
 * getValorArquivoFiscal when writing or comparing.
 */
public enum IndicadorPresencaCompradorNFE implements ValorCampoArquivoFiscal {

    NAO_APLICA("0"), // 0- Não se aplica (por exemplo, para a Nota Fiscal complementar ou de ajuste)
    OPERACAO_PRESENCIAL("1"), //  1- Operação presencial
    OPERACAO_NAO_PRESENCIAL_INTERNET("2"), //  2- Operação não presencial, pela Internet
    OPERACAO_NAO_PRESENCIAL_TELEATENDIMENTO("3"), //  3- Operação não presencial, Teleatendimento
    NFCE_OPERACAO_ENTREGA_DOMICILIO("4"), //  4- NFC-e em operação com entrega em domicílio
    OPERACAO_NAO_PRESENCIAL_OUTROS("9"); // 9- Operação não presencial, outros

    private final String valor;

    IndicadorPresencaCompradorNFE(String valor) {
        this.valor = valor;
    }

    @Override
    public String getValorArquivoFiscal() {
        return valor;
    }
}
