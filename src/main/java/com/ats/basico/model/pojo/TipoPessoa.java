/*
 * Abstract root of a JOINED hierarchy: each concrete subclass has its own table, joined to this
 * one by primary key. It holds a 40-character hashCampos value and a 20-character
 * inscricaoEstadual, and Envers audits both along with the subclass data.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;

import org.hibernate.envers.Audited;

@Audited
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public abstract class TipoPessoa extends PersistentImpl {

    private static final long serialVersionUID = -2531992296291775827L;

    private String hashCampos;

    private String inscricaoEstadual;

    @Column(length = 40)
    public String getHashCampos() {
        return hashCampos;
    }

    public void setHashCampos(String hashCampos) {
        this.hashCampos = hashCampos;
    }

    @Column(length = 20)
    public String getInscricaoEstadual() {
        return inscricaoEstadual;
    }

    public void setInscricaoEstadual(String inscricaoEstadual) {
        this.inscricaoEstadual = inscricaoEstadual;
    }
}
