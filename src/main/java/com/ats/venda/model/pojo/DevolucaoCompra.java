/*
 * Audited purchase-return entity that links the entry documents being returned, owns its returned
 * items and keeps a required excluido flag. Items are cascaded and orphan-removed, so they live
 * and die with their return.
 */
package com.ats.venda.model.pojo;

import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class DevolucaoCompra extends PersistentImpl {

    private static final long serialVersionUID = 5808168615125405994L;

    // Atributos
    private Set<DocumentoEntrada> documentosEntrada;
    private Set<ItemDevolucaoCompra> itensDevolvidos;
    private Boolean excluido;

    /**
     * With no JoinTable given, the provider uses a default join table, loaded only when the set is
     * accessed.
     */
    @ManyToMany(fetch = FetchType.LAZY)
    public Set<DocumentoEntrada> getDocumentosEntrada() {
        return this.documentosEntrada;
    }

    public void setDocumentosEntrada(final Set<DocumentoEntrada> documentosEntrada) {
        this.documentosEntrada = documentosEntrada;
    }

    /**
     * mappedBy puts the foreign key on ItemDevolucaoCompra, so each item's devolucaoCompra must be
     * set for the link to be written. orphanRemoval deletes items removed from the set.
     */
    @OneToMany(mappedBy = "devolucaoCompra", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
    public Set<ItemDevolucaoCompra> getItensDevolvidos() {
        return this.itensDevolvidos;
    }

    public void setItensDevolvidos(final Set<ItemDevolucaoCompra> itensDevolvidos) {
        this.itensDevolvidos = itensDevolvidos;
    }

    /**
     * The Boolean wrapper allows null in memory, but the not-null column rejects it on insert or
     * update.
     */
    @Column(nullable = false)
    public Boolean getExcluido() {
        return this.excluido;
    }

    public void setExcluido(final Boolean excluido) {
        this.excluido = excluido;
    }
}
