/*
 * Operation type codes "0" to "2" for the F100 record. They tell apart acquisitions or revenue
 * giving credit from revenue that is or is not subject to PIS/COFINS payment.
 */
package com.ats.efd.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum IndicadorTipoOperacaoF100EFDContribuicao implements ValorCampoArquivoFiscal {

    OPER_AQUIS_CUSTO_DESP_ENCARG_OU_RECEITA_INCIDENCIA_CREDITO("0"),
    OPER_RECEITA_SUJEITA_PAG_PIS_COFINS("1"),
    OPER_RECEITA_NAO_SUJEITA_PAG_PIS_COFINS("2");

    private final String valor;

    private IndicadorTipoOperacaoF100EFDContribuicao(String valor) {
        this.valor = valor;
    }

    @Override
    public String getValorArquivoFiscal() {
        return valor;
    }
    
}
