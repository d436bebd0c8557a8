/*
 * Wraps DadosItemJavaImportacaoECF records under the name item; returned as stored, null until
 * set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosItemJavaImportacaoECF {

    private DadosItemJavaImportacaoECF[] item;

    public DadosItemJavaImportacaoECF[] getItem() {
        return item;
    }

    public void setItem(DadosItemJavaImportacaoECF[] item) {
        this.item = item;
    }
}
