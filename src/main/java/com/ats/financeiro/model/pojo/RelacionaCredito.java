/*
 * Base entity of a single-table hierarchy relating credits to one another. Any subclass shares
 * this table, and the tipoRelacao string column tells the rows apart, with "indefinido" marking
 * rows of this base class itself.
 */
package com.ats.financeiro.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;

import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.OneToMany;

/**
 *
 * Classe que gerencia relação entre os créditos.
 *
 */
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "tipoRelacao", discriminatorType = DiscriminatorType.STRING)
@DiscriminatorValue("indefinido")
public class RelacionaCredito extends PersistentImpl {

    private Collection<Credito> creditos;

    /**
     * Inverse side owned by the origem property of Credito. Adding to this collection alone writes
     * nothing; each credit's origem must be set. Loaded lazily.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "origem")
    public Collection<Credito> getCreditos() {
        return creditos;
    }

    public void setCreditos(Collection<Credito> creditos) {
        this.creditos = creditos;
    }
}
