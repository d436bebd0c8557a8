/*
 * Entity that pairs an Entidade with an idExcluido. Both columns are required.
 */
package com.ats.framework.model.pojo.impl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class LogExclusao extends PersistentImpl {

    private static final long serialVersionUID = -3944982590277398116L;

    private Entidade entidade;

    private Long idExcluido;

    /**
     * Fetched eagerly, so loading a LogExclusao also loads its Entidade.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(nullable = false)
    public Entidade getEntidade() {
        return entidade;
    }

    public void setEntidade(Entidade entidade) {
        this.entidade = entidade;
    }

    @Column(nullable = false)
    public Long getIdExcluido() {
        return idExcluido;
    }

    public void setIdExcluido(Long id) {
        this.idExcluido = id;
    }

}
