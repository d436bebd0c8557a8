/*
 * Holds a plain String array named serie; returned as stored, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosSerieJavaImportacaoECF {

    private String[] serie;

    public String[] getSerie() {
        return serie;
    }

    public void setSerie(String[] serie) {
        this.serie = serie;
    }
}
