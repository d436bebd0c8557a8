/*
 * Extends DadosConvenioJavaImportacaoECF with a bandeira string and a nested
 * ArrayDadosPlanoFinancJavaImportacaoECF wrapper, so each record carries its own planos list.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class DadosAdmCartaoJavaImportacaoECF extends DadosConvenioJavaImportacaoECF {

    private String bandeira;
    private ArrayDadosPlanoFinancJavaImportacaoECF planosFinanc;

    public String getBandeira() {
        return bandeira;
    }

    public void setBandeira(String bandeira) {
        this.bandeira = bandeira;
    }

    /**
     * Keeps the wrapper reference passed in, so later changes to its array show through
     * getPlanosFinanc.
     */
    public void setPlanosFinanc(ArrayDadosPlanoFinancJavaImportacaoECF planos) {
        this.planosFinanc = planos;
    }

    public ArrayDadosPlanoFinancJavaImportacaoECF getPlanosFinanc() {
        return planosFinanc;
    }
}
