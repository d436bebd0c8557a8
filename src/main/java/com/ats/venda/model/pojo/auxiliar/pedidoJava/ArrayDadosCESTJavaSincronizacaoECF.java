/*
 * Holds an array of DadosCESTJavaSincronizacaoECF entries as one object; the getter hands back the
 * stored array itself, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosCESTJavaSincronizacaoECF {

    private DadosCESTJavaSincronizacaoECF[] listaDeCEST;

    public DadosCESTJavaSincronizacaoECF[] getListaDeCEST() {
        return listaDeCEST;
    }

    public void setListaDeCEST(DadosCESTJavaSincronizacaoECF[] listaDeCEST) {
        this.listaDeCEST = listaDeCEST;
    }

}
