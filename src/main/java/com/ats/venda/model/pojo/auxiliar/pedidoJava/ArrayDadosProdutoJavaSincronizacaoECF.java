/*
 * Wraps DadosProdutoJavaSincronizacaoECF records in one object; the getter returns the stored
 * array itself, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosProdutoJavaSincronizacaoECF {

    private DadosProdutoJavaSincronizacaoECF[] produtos;

    public DadosProdutoJavaSincronizacaoECF[] getProdutos() {
        return produtos;
    }

    public void setProdutos(DadosProdutoJavaSincronizacaoECF[] produtos) {
        this.produtos = produtos;
    }
}
