/*
 * Wraps DadosClienteJavaImportacaoECF records in one object; the getter returns the stored array
 * itself, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosClienteJavaSincronizacaoECF {

    private DadosClienteJavaImportacaoECF[] clientes;

    public DadosClienteJavaImportacaoECF[] getClientes() {
        return clientes;
    }

    public void setClientes(DadosClienteJavaImportacaoECF[] clientes) {
        this.clientes = clientes;
    }
}
