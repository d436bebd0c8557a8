/*
 * Wraps an array of DadosClassificacaoFiscalJavaImportacaoECF records, filled either through the
 * one-argument constructor or through the no-argument constructor followed by the setter.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosClassificacaoFiscalJavaImportacaoECF {

    private DadosClassificacaoFiscalJavaImportacaoECF[] listaClassificacoesFiscais;

    public ArrayDadosClassificacaoFiscalJavaImportacaoECF(DadosClassificacaoFiscalJavaImportacaoECF[] listaClassificacoesFiscais) {
        this.listaClassificacoesFiscais = listaClassificacoesFiscais;
    }

    /**
     * Leaves the array null, so getListaClassificacoesFiscais returns null until
     * setListaClassificacoesFiscais runs.
     */
    public ArrayDadosClassificacaoFiscalJavaImportacaoECF() {
    }

    public DadosClassificacaoFiscalJavaImportacaoECF[] getListaClassificacoesFiscais() {
        return listaClassificacoesFiscais;
    }

    public void setListaClassificacoesFiscais(DadosClassificacaoFiscalJavaImportacaoECF[] listaClassificacoesFiscais) {
        this.listaClassificacoesFiscais = listaClassificacoesFiscais;
    }
}
