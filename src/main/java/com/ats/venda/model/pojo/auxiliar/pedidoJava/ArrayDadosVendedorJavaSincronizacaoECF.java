/*
 * Wraps DadosVendedorJavaSincronizacaoECF records under the name dadosVend; the getter returns the
 * stored array, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosVendedorJavaSincronizacaoECF {

    private DadosVendedorJavaSincronizacaoECF[] dadosVend;

    public DadosVendedorJavaSincronizacaoECF[] getDadosVend() {
        return dadosVend;
    }

    public void setDadosVend(DadosVendedorJavaSincronizacaoECF[] dadosVend) {
        this.dadosVend = dadosVend;
    }
}
