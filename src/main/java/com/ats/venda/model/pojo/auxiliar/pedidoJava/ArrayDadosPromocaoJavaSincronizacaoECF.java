/*
 * Wraps DadosPromocaoJavaSincronizacaoECF records, a type imported from the com.ats.basico package
 * rather than this one; the getter returns the stored array, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

import com.ats.basico.model.pojo.auxiliar.DadosPromocaoJavaSincronizacaoECF;

public class ArrayDadosPromocaoJavaSincronizacaoECF {

    private DadosPromocaoJavaSincronizacaoECF[] listaDePromocao;

    public DadosPromocaoJavaSincronizacaoECF[] getListaDePromocao() {
        return listaDePromocao;
    }

    public void setListaDePromocao(DadosPromocaoJavaSincronizacaoECF[] listaDePromocao) {
        this.listaDePromocao = listaDePromocao;
    }

}
