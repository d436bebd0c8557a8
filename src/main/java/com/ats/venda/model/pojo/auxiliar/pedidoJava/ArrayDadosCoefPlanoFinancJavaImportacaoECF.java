/*
 * Wraps DadosCoefPlanoFinancJavaImportacaoECF records under the name item; the getter returns the
 * stored array, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosCoefPlanoFinancJavaImportacaoECF {

    private DadosCoefPlanoFinancJavaImportacaoECF[] item;

    public DadosCoefPlanoFinancJavaImportacaoECF[] getItem() {
        return item;
    }

    public void setItem(DadosCoefPlanoFinancJavaImportacaoECF[] item) {
        this.item = item;
    }
}
