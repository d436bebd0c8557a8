/*
 * Records one issued or reserved note number per branch and series, with its timestamp and status.
 * The table-level unique constraint allows only one row for each branch, series and number, so
 * saving a second row with the same trio fails in the database.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.enumeration.StatusNumeroNota;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

import org.hibernate.validator.NotEmpty;
import org.hibernate.validator.NotNull;

@Entity
@Table(uniqueConstraints = {@UniqueConstraint(columnNames = {"filial_id", "serie", "numeroNota"})})
public class NumeroNota extends PersistentImpl {
    private static final long serialVersionUID = 7143477248591825005L;

    private Filial filial;
    private String serie;
    private String numeroNota;
    private Date dataHora;
    private StatusNumeroNota status;

    // Loaded lazily, so reading it outside an open session can fail. No nullability is declared,
    // so a row may have no branch.
    @ManyToOne(fetch = FetchType.LAZY)
    public Filial getFilial() {
        return filial;
    }

    public void setFilial(Filial filial) {
        this.filial = filial;
    }

    // Checked twice: the validator rejects null or empty text, and the column rejects null and is
    // limited to 3 characters.
    @NotNull
    @NotEmpty
    @Column(length = 3, nullable = false)
    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    // Stored as text of up to 15 characters, so database ordering is textual: "10" sorts before
    // "9" unless the numbers are padded to equal width.
    @NotNull
    @NotEmpty
    @Column(length = 15, nullable = false)
    public String getNumeroNota() {
        return numeroNota;
    }

    public void setNumeroNota(String numeroNota) {
        this.numeroNota = numeroNota;
    }

    // Only the column forbids null here; with no validator annotation, a missing timestamp is
    // caught at insert rather than at validation.
    @Temporal(TemporalType.TIMESTAMP)
    @Column(nullable = false)
    public Date getDataHora() {
        return dataHora;
    }

    public void setDataHora(Date dataHora) {
        this.dataHora = dataHora;
    }

    // Required both by the validator and the column; stored by name in at most 10 characters.
    @NotNull
    @Enumerated(EnumType.STRING)
    @Column(length = 10, nullable = false)
    public StatusNumeroNota getStatus() {
        return status;
    }

    public void setStatus(StatusNumeroNota status) {
        this.status = status;
    }
}
