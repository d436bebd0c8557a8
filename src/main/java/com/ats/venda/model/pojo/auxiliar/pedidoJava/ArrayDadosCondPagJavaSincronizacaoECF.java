/*
 * Wraps DadosCondPagJavaImportacaoECF records in one object; the getter returns the array
 * reference that was stored, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosCondPagJavaSincronizacaoECF {

    private DadosCondPagJavaImportacaoECF[] dadosCondPag;

    public void setDadosCondPag(DadosCondPagJavaImportacaoECF[] dadosCondPag) {
        this.dadosCondPag = dadosCondPag;
    }

    public DadosCondPagJavaImportacaoECF[] getDadosCondPag() {
        return dadosCondPag;
    }
}
