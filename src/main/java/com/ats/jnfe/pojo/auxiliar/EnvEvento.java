/*
 * Serializable batch of events to send: a lot id plus a set of InfEvento, so events that are equal
 * by equals appear once, and the setter keeps the caller's set reference.
 */
package com.ats.jnfe.pojo.auxiliar;

import java.io.Serializable;
import java.util.Set;

public class EnvEvento implements Serializable {

    private static final long serialVersionUID = -8238447898296954885L;

    private long idLote;
    private Set<InfEvento> eventos;

    public long getIdLote() {
        return idLote;
    }

    public void setIdLote(long idLote) {
        this.idLote = idLote;
    }

    public Set<InfEvento> getEventos() {
        return eventos;
    }

    public void setEventos(Set<InfEvento> eventos) {
        this.eventos = eventos;
    }
}
