/*
 * Entry document with item lines, invoiced and cancelled flags, and an optional import
 * declaration. It implements DocumentoFiscalItem through its own item mapping and the operation
 * accessors inherited from DocumentoEntrada.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.financeiro.model.pojo.OperacaoEntrada;

import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

import org.hibernate.annotations.ForeignKey;
import org.hibernate.envers.Audited;

@Audited
@Entity
public class DocumentoProprioEntrada extends DocumentoEntrada implements DocumentoFiscalItem<OperacaoEntrada> {

    private static final long serialVersionUID = 1507470259900599535L;
    
    private Collection<ItemNota> itens;
    private Boolean faturado;
    private Boolean cancelada;
    private DeclaracaoImportacao declaracaoImportacao;

    /**
     * Maps the same nota_id item column as DocumentoEntradaSimples, with the foreign-key
     * constraint suppressed, and cascades every operation to the items.
     */
    @Override
    @OneToMany(fetch=FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name="nota_id")
    @ForeignKey(name="none")
    public Collection<ItemNota> getItens() {
        return itens;
    }

    @Override
    public void setItens(Collection<ItemNota> itens) {
        this.itens = itens;
    }

    public void setFaturado(Boolean faturado) {
        this.faturado = faturado;
    }

    /**
     * Boolean wrapper backed by a NOT NULL column, so the flag must be set before saving or the
     * insert fails.
     */
    @Column(nullable=false)
    public Boolean getFaturado() {
        return faturado;
    }

    @Column(nullable=false)
    public Boolean getCancelada() {
        return cancelada;
    }

    public void setCancelada(Boolean cancelada) {
        this.cancelada = cancelada;
    }

    /**
     * Inverse side: mappedBy means the documento field of DeclaracaoImportacao owns the link, so
     * setting only this field writes nothing to the database.
     */
    @OneToOne(fetch=FetchType.LAZY, mappedBy="documento")
    public DeclaracaoImportacao getDeclaracaoImportacao() {
        return declaracaoImportacao;
    }

    public void setDeclaracaoImportacao(DeclaracaoImportacao declaracaoImportacao) {
        this.declaracaoImportacao = declaracaoImportacao;
    }

}
