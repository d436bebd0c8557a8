/*
 * Wraps DadosPedidoJavaImportacaoECF records under the name dados; returned as stored, null until
 * set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosPedidoJavaImportacaoECF {

    private DadosPedidoJavaImportacaoECF[] dados;

    public DadosPedidoJavaImportacaoECF[] getDados() {
        return dados;
    }

    public void setDados(DadosPedidoJavaImportacaoECF[] dados) {
        this.dados = dados;
    }
}
