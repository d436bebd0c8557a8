/*
 * Wraps DadosConvenioJavaImportacaoECF records in one object; the getter returns the stored array
 * itself, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosConvenioJavaSincronizacaoECF {

    private DadosConvenioJavaImportacaoECF[] dadosConv;

    public void setDadosConv(DadosConvenioJavaImportacaoECF[] dadosConv) {
        this.dadosConv = dadosConv;
    }

    public DadosConvenioJavaImportacaoECF[] getDadosConv() {
        return dadosConv;
    }
}
