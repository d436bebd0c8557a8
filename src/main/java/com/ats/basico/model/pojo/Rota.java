/*
 * Maps a CadastroBase subtype that holds a composicao text and lazy many-to-many links to Cidade,
 * Transportadora and Vendedor. auditParents makes Envers also record the properties inherited from
 * CadastroBase in each revision.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.dao.search.impl.StringFieldBridge;

import java.util.Collection;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Indexed;

@Audited(auditParents = CadastroBase.class)
@Entity
@Indexed
public class Rota extends CadastroBase {

    private static final long serialVersionUID = -668017200006449226L;

    /**
     * Mapped as a large object and indexed as text through StringFieldBridge, as declared on its
     * getter.
     */
    private String composicao;
    private Collection<Cidade> cidades;
    private Collection<Transportadora> transportadoras;
    private Collection<Vendedor> vendedores;

    /**
     * @return the composicao
     */
    @Lob
    @Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
    public String getComposicao() {
        return composicao;
    }

    /**
     * @param composicao the composicao to set
     */
    public void setComposicao(String composicao) {
        this.composicao = composicao;
    }

    /**
     * Owns the rota_cidade join table, whose rota_id and cidade_id columns link this route to each
     * Cidade.
     */
    @ManyToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "rota_cidade",
            joinColumns = @JoinColumn(name = "rota_id"), inverseJoinColumns = @JoinColumn(name = "cidade_id"))
    public Collection<Cidade> getCidades() {
        return cidades;
    }

    public void setCidades(Collection<Cidade> cidades) {
        this.cidades = cidades;
    }

    @XmlTransient
    @ManyToMany(fetch = FetchType.LAZY)
    public Collection<Transportadora> getTransportadoras() {
        return transportadoras;
    }

    public void setTransportadoras(Collection<Transportadora> transportadoras) {
        this.transportadoras = transportadoras;
    }

    @XmlTransient
    @ManyToMany(fetch = FetchType.LAZY)
    public Collection<Vendedor> getVendedores() {
        return vendedores;
    }

    public void setVendedores(Collection<Vendedor> vendedores) {
        this.vendedores = vendedores;
    }
}
