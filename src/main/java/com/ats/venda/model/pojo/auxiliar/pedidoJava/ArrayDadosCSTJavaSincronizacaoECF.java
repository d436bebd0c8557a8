/*
 * Holds an array of DadosCSTJavaSincronizacaoECF entries as one object; the getter returns the
 * stored array, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosCSTJavaSincronizacaoECF {

    private DadosCSTJavaSincronizacaoECF[] listaDeCST;

    public DadosCSTJavaSincronizacaoECF[] getListaDeCST() {
        return listaDeCST;
    }

    public void setListaDeCST(DadosCSTJavaSincronizacaoECF[] listaDeCST) {
        this.listaDeCST = listaDeCST;
    }

}
