/*
 * Wraps DadosParcelaAvulsaJavaImportacaoECF records in one object; the getter returns the array
 * reference that was stored, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosParcelasAvulsasJavaImportacaoECF {

    private DadosParcelaAvulsaJavaImportacaoECF[] dadosParcelas;

    public DadosParcelaAvulsaJavaImportacaoECF[] getDadosParcelas() {
        return dadosParcelas;
    }

    public void setDadosParcelas(DadosParcelaAvulsaJavaImportacaoECF[] dadosParcelas) {
        this.dadosParcelas = dadosParcelas;
    }
}
