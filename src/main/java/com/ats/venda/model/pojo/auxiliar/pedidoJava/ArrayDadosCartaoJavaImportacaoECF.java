/*
 * Wraps DadosCartaoJavaImportacaoECF records in one object; the stored array is returned as-is and
 * is null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosCartaoJavaImportacaoECF {

    private DadosCartaoJavaImportacaoECF[] cartoes;

    public void setCartoes(DadosCartaoJavaImportacaoECF[] cartoes) {
        this.cartoes = cartoes;
    }

    public DadosCartaoJavaImportacaoECF[] getCartoes() {
        return cartoes;
    }
}
