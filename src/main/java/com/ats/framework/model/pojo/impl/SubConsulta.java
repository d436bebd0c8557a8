package com.ats.framework.model.pojo.impl;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no explicit serialVersionUID, so the JVM derives one from the class shape and
 * changing members changes it.
 */
public class SubConsulta implements Serializable {

    /**
     * Stored by reference and null until set.
     */
    private List<String> nomeCampos;

    private String nomeTabela;

    private String campoComparador;

    /**
     * @return campoComparador
     */
    public final String getCampoComparador() {
        return this.campoComparador;
    }

    /**
     * @return nomeCampos
     */
    public final List<String> getNomeCampos() {
        return this.nomeCampos;
    }

    /**
     * @return nomeTabela
     */
    public final String getNomeTabela() {
        return this.nomeTabela;
    }

    /**
     * @param campoComparador nova instância de valores para campoComparador
     */
    public final void setCampoComparador(String campoComparador) {
        this.campoComparador = campoComparador;
    }

    /**
     * @param nomeCampos nova instância de valores para nomeCampos
     */
    public final void setNomeCampos(List<String> nomeCampos) {
        this.nomeCampos = nomeCampos;
    }

    /**
     * @param nomeTabela nova instância de valores para nomeTabela
     */
    public final void setNomeTabela(String nomeTabela) {
        this.nomeTabela = nomeTabela;
    }
}
