/*
 * Keeps the next note number to hand out for each branch and series pair, enforced as one row per
 * pair by the unique constraint. Nothing in this class reads or advances the counter; callers load
 * the row, use the value and store the new one. Envers records each change.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.envers.Audited;

@Audited
@Entity
@Table(uniqueConstraints = {@UniqueConstraint(columnNames = {"filial_id", "serie"})})
public class ProximoNumeroNota extends PersistentImpl {
    private static final long serialVersionUID = 7014143843702250465L;

    private Filial filial;
    private String serie;
    // Primitive long, so a new row starts at 0 unless set, and the column can never hold null.
    private long proximoNumero;

    @ManyToOne(fetch = FetchType.LAZY)
    public Filial getFilial() {
        return filial;
    }

    public void setFilial(Filial filial) {
        this.filial = filial;
    }

    @Column(length = 3, nullable = false)
    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    // Non-null column matching the primitive field.
    @Column(nullable = false)
    public long getProximoNumero() {
        return proximoNumero;
    }

    public void setProximoNumero(long proximoNumero) {
        this.proximoNumero = proximoNumero;
    }
}
