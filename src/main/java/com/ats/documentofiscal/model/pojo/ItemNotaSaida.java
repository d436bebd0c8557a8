/*
 * Output-document item whose only addition is nota typed as DocumentoSaida, mapped read-only onto
 * nota_id.
 */
package com.ats.documentofiscal.model.pojo;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * Representa um item na nota de saida
 *
 */
@Entity
public class ItemNotaSaida extends ItemNota {

    private static final long serialVersionUID = -2341229056799049175L;
    
    private DocumentoSaida nota;

    @Override
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(nullable = true, name = "nota_id", insertable = false, updatable = false)
    public DocumentoSaida getNota() {
        return nota;
    }

    /**
     * This overloads setNota(DocumentoFiscal) rather than overriding it. It sets only this class's
     * field, which getNota returns and the mapping never writes.
     */
    public void setNota(DocumentoSaida nota) {
        this.nota = nota;
    }

}
