/*
 * Wraps an array of DadosRelacionamentoGradeProdutoImportacaoECF records, filled either by the
 * one-argument constructor or by the no-argument constructor plus the setter.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosRelacionamentoGradeImportacaoECF {

    private DadosRelacionamentoGradeProdutoImportacaoECF[] relacionamentoGrade;

    public ArrayDadosRelacionamentoGradeImportacaoECF(DadosRelacionamentoGradeProdutoImportacaoECF[] relacionamentoGrade) {
        this.relacionamentoGrade = relacionamentoGrade;
    }

    /**
     * Leaves relacionamentoGrade null, so getRelacionamentoGrade returns null until
     * setRelacionamentoGrade runs.
     */
    public ArrayDadosRelacionamentoGradeImportacaoECF() {
    }

    public DadosRelacionamentoGradeProdutoImportacaoECF[] getRelacionamentoGrade() {
        return relacionamentoGrade;
    }

    public void setRelacionamentoGrade(DadosRelacionamentoGradeProdutoImportacaoECF[] relacionamentoGrade) {
        this.relacionamentoGrade = relacionamentoGrade;
    }
}
