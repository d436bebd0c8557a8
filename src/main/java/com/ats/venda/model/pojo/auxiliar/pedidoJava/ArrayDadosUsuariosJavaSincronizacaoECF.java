/*
 * Wraps DadosUsuarioJavaSincronizacaoECF records in one object; the getter returns the stored
 * array itself, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosUsuariosJavaSincronizacaoECF {

    private DadosUsuarioJavaSincronizacaoECF[] usuarios;

    public DadosUsuarioJavaSincronizacaoECF[] getUsuarios() {
        return usuarios;
    }

    public void setUsuarios(DadosUsuarioJavaSincronizacaoECF[] usuarios) {
        this.usuarios = usuarios;
    }
}
