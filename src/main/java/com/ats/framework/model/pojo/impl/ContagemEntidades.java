/*
 * JPA entity that keeps a quantidade and an optional hashCampos for each nomeEntidade. The name
 * column is required and unique, so there is one row per name.
 */
package com.ats.framework.model.pojo.impl;

import javax.persistence.Column;
import javax.persistence.Entity;

@Entity
public class ContagemEntidades extends PersistentImpl {

    private static final long serialVersionUID = 6775312598165926711L;

    private String nomeEntidade;

    private int quantidade;

    private String hashCampos;


    /**
     * Unique, so inserting a second row with the same nomeEntidade fails at the database.
     */
    @Column(length = 160, nullable = false, unique = true)
    public String getNomeEntidade() {
        return nomeEntidade;
    }

    public void setNomeEntidade(String nomeEntidade) {
        this.nomeEntidade = nomeEntidade;
    }

    public int getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(int quantidade) {
        this.quantidade = quantidade;
    }

    /**
     * Nullable, unlike nomeEntidade.
     */
    @Column(length = 40)
    public String getHashCampos() {
        return hashCampos;
    }

    public void setHashCampos(String hashCampos) {
        this.hashCampos = hashCampos;
    }

}
