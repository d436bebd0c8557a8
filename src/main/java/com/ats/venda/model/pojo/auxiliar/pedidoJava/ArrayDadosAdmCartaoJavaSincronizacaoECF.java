/*
 * Wraps an array of DadosAdmCartaoJavaImportacaoECF records in one object; the getter returns the
 * stored array itself, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosAdmCartaoJavaSincronizacaoECF {

    private DadosAdmCartaoJavaImportacaoECF[] dadosAdmCartao;

    public void setDadosAdmCartao(DadosAdmCartaoJavaImportacaoECF[] dadosAdmCartao) {
        this.dadosAdmCartao = dadosAdmCartao;
    }

    public DadosAdmCartaoJavaImportacaoECF[] getDadosAdmCartao() {
        return dadosAdmCartao;
    }
}
