/*
 * Wraps DadosCreditoJavaSincronizacaoECF records in one object; the getter returns the stored
 * array itself, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosCreditoJavaSincronizacaoECF {

    private DadosCreditoJavaSincronizacaoECF[] creditos;

    public void setCreditos(DadosCreditoJavaSincronizacaoECF[] creditos) {
        this.creditos = creditos;
    }

    public DadosCreditoJavaSincronizacaoECF[] getCreditos() {
        return creditos;
    }

}
