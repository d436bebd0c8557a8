/*
 * Extends the DoctoPedidoDevolucao header. With JOINED inheritance, each row here shares its id
 * with a parent row that holds the totals, parties and items. It adds a required
 * TipoNfSaidaDigitada, optional many-to-one links to a DevolucaoCompra and a
 * NotaComplementoImposto, and a nullable excluido flag, all recorded in Envers revisions.
 */
package com.ats.venda.model.pojo;

import com.ats.documentofiscal.model.pojo.NotaComplementoImposto;
import com.ats.venda.model.pojo.enumeration.TipoNfSaidaDigitada;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class DigitacaoEmissaoNF extends DoctoPedidoDevolucao {

    private static final long serialVersionUID = -7509036406759567261L;

    private TipoNfSaidaDigitada tipoNota;
    private DevolucaoCompra devolucaoCompra;
    private Boolean excluido;
    private NotaComplementoImposto notaComplementoImposto;

    /**
     * Saved as the enum constant's name, not its ordinal, so reordering TipoNfSaidaDigitada keeps
     * stored rows valid but renaming a constant does not; the name must fit in 16 characters and
     * cannot be null.
     */
    @Enumerated(EnumType.STRING)
    @Column(nullable = false, length = 16)
    public TipoNfSaidaDigitada getTipoNota() {
        return tipoNota;
    }
    public void setTipoNota(TipoNfSaidaDigitada tipoNota) {
        this.tipoNota = tipoNota;
    }

    /**
     * Cascade ALL carries save, merge and delete through to the linked DevolucaoCompra, and the
     * same holds for notaComplementoImposto below.
     */
    @ManyToOne(cascade = CascadeType.ALL)
    public DevolucaoCompra getDevolucaoCompra() {
        return devolucaoCompra;
    }
    public void setDevolucaoCompra(DevolucaoCompra devolucaoCompra) {
        this.devolucaoCompra = devolucaoCompra;
    }

    @ManyToOne(cascade = CascadeType.ALL)
    public NotaComplementoImposto getNotaComplementoImposto() {
        return notaComplementoImposto;
    }
    public void setNotaComplementoImposto(NotaComplementoImposto notaComplementoImposto) {
        this.notaComplementoImposto = notaComplementoImposto;
    }

    public Boolean getExcluido() {
        return excluido;
    }
    public void setExcluido(Boolean excluido) {
        this.excluido = excluido;
    }
}
