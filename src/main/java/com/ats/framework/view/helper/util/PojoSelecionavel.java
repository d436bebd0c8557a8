/*
 * Pairs one persistent object with a selection flag, so a list of entities can carry per-item
 * checked state; the accessors only read and write the two fields.
 */
package com.ats.framework.view.helper.util;

import com.ats.framework.model.pojo.Persistent;

import java.io.Serializable;

/**
 * Wrapper do pojo que adiciona um atributo para marcação (seleção)
 */
@SuppressWarnings("rawtypes")
public class PojoSelecionavel<Pojo extends Persistent> implements Serializable {

    private static final long serialVersionUID = 2863465429085359032L;

    public Pojo getPojo() {
        return this.pojo;
    }

    public void setPojo(Pojo pojo) {
        this.pojo = pojo;
    }

    public Boolean getSelecionado() {
        return this.selecionado;
    }

    public void setSelecionado(Boolean selecionado) {
        this.selecionado = selecionado;
    }

    private Pojo pojo;
    /**
     * Null until setSelecionado runs; montaListaPojos unboxes it, so it must be set first.
     */
    private Boolean selecionado;
}
