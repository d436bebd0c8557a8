/*
 * Wraps DadosConvenioCartaoJavaImportacaoECF records in one object; the getter returns the array
 * reference that was stored, which stays null until the setter is called.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosConvenioAdmCartaoJavaSincronizacaoECF {

    private DadosConvenioCartaoJavaImportacaoECF[] dadosConvenioCartao;

    public DadosConvenioCartaoJavaImportacaoECF[] getDadosConvenioCartao() {
        return dadosConvenioCartao;
    }

    public void setDadosConvenioCartao(DadosConvenioCartaoJavaImportacaoECF[] dadosConvenioCartao) {
        this.dadosConvenioCartao = dadosConvenioCartao;
    }

}
