/*
 * Wraps DadosPlanoFinancJavaImportacaoECF records; DadosAdmCartaoJavaImportacaoECF holds one of
 * these as planosFinanc, and the array stays null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosPlanoFinancJavaImportacaoECF {

    private DadosPlanoFinancJavaImportacaoECF[] planos;

    public void setPlanos(DadosPlanoFinancJavaImportacaoECF[] planos) {
        this.planos = planos;
    }

    public DadosPlanoFinancJavaImportacaoECF[] getPlanos() {
        return planos;
    }
}
