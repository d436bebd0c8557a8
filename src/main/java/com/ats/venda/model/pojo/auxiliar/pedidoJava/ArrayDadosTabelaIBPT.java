/*
 * Wraps DadosTabelaIBPTImportacaoECF records in one object; the getter returns the stored array,
 * null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosTabelaIBPT {

    private DadosTabelaIBPTImportacaoECF[] tabelaIBPT;

    public DadosTabelaIBPTImportacaoECF[] getTabelaIBPT() {
        return tabelaIBPT;
    }

    public void setTabelaIBPT(DadosTabelaIBPTImportacaoECF[] tabelaIBPT) {
        this.tabelaIBPT = tabelaIBPT;
    }
}
