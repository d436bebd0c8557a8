/*
 * Ties one retention kind to one payment record, so each retained tax can carry its own payment.
 * Envers audits the row.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.documentofiscal.model.pojo.enumeration.TipoRetencao;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class PagamentoRetencao extends PersistentImpl {
    private static final long serialVersionUID = -7535140073845428982L;

    private TipoRetencao tipoRetencao;
    private Pagamento pagamento;

    /**
     * Required and stored by constant name in at most 50 characters.
     */
    @Enumerated(EnumType.STRING)
    @Column(length = 50, nullable = false)
    public TipoRetencao getTipoRetencao() {
        return tipoRetencao;
    }

    public void setTipoRetencao(TipoRetencao tipoRetencao) {
        this.tipoRetencao = tipoRetencao;
    }

    /**
     * Lazily loaded, and saving or deleting this row also saves or deletes the linked payment,
     * since every operation cascades.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    public Pagamento getPagamento() {
        return pagamento;
    }

    public void setPagamento(Pagamento pagamento) {
        this.pagamento = pagamento;
    }
}
