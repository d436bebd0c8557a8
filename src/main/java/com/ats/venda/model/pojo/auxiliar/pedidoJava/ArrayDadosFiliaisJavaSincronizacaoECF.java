/*
 * Wraps DadosFilialJavaImportacaoECF records in one object; the getter returns the stored array,
 * null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosFiliaisJavaSincronizacaoECF {

    private DadosFilialJavaImportacaoECF[] filiais;

    public DadosFilialJavaImportacaoECF[] getFiliais() {
        return filiais;
    }

    public void setFiliais(DadosFilialJavaImportacaoECF[] filiais) {
        this.filiais = filiais;
    }
}
