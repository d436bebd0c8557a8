/*
 * Maps a Fornecedor subtype that holds a collection of Rota, audited by Envers and indexed by
 * Hibernate Search.
 */
package com.ats.basico.model.pojo;

import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.search.annotations.Indexed;

@Indexed
@Audited
@Entity
public class Transportadora extends Fornecedor {

    private static final long serialVersionUID = 6510963251081779985L;

    private Collection<Rota> rotas;

    /**
     * Owns the transportadora_rota join table. Cascade ALL carries persist, merge and remove to
     * the routes, so removing a carrier also removes its Rota entities. NOT_AUDITED has Envers
     * store the link without resolving Rota revisions, and the collection is left out of JAXB XML.
     */
    @XmlTransient
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @ManyToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinTable(name = "transportadora_rota",
            joinColumns = @JoinColumn(name = "transportadora_id"),
            inverseJoinColumns = @JoinColumn(name = "rota_id"))
    public Collection<Rota> getRotas() {
        return rotas;
    }

    public void setRotas(Collection<Rota> rotas) {
        this.rotas = rotas;
    }
}
