/*
 * Wraps DadosServicoJavaSincronizacaoECF records in one object; the getter returns the stored
 * array itself, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosServicoJavaSincronizacaoECF {

    private DadosServicoJavaSincronizacaoECF[] servicos;

    public DadosServicoJavaSincronizacaoECF[] getServicos() {
        return servicos;
    }

    public void setServicos(DadosServicoJavaSincronizacaoECF[] servicos) {
        this.servicos = servicos;
    }
}
