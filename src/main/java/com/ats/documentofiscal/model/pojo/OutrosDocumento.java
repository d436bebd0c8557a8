/*
 * Adds to the incoming document model a fiscal operation code and two allocation lists, one over
 * cost centres and one over cash accounts. It extends the incoming document entity, so its rows
 * also carry all inherited fields, and it is audited by Envers.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.CFOP;
import com.ats.financeiro.model.pojo.RateioCentroCusto;
import com.ats.financeiro.model.pojo.RateioContaCaixa;

import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class OutrosDocumento extends DocumentoEntrada {
    private static final long serialVersionUID = -6024063391685649525L;

    private CFOP cfop;
    private Collection<RateioCentroCusto> rateioCentroCusto;
    private Collection<RateioContaCaixa> rateioContaCaixa;

    /**
     * Many-to-many through a join table, loaded lazily, with every operation cascaded, so saving
     * or deleting the document also saves or deletes the allocations in this collection.
     */
    @ManyToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    public Collection<RateioCentroCusto> getRateioCentroCusto() {
        return rateioCentroCusto;
    }

    public void setRateioCentroCusto(Collection<RateioCentroCusto> rateioCentroCusto) {
        this.rateioCentroCusto = rateioCentroCusto;
    }

    public void setRateioContaCaixa(Collection<RateioContaCaixa> rateioContaCaixa) {
        this.rateioContaCaixa = rateioContaCaixa;
    }

    /**
     * Same mapping as the cost centre list: a join table, lazy loading and full cascade to the
     * cash account allocations.
     */
    @ManyToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    public Collection<RateioContaCaixa> getRateioContaCaixa() {
        return rateioContaCaixa;
    }

    /**
     * Lazy and optional; with no cascade, the operation code must already be persisted before the
     * document is saved.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    public CFOP getCfop() {
        return cfop;
    }

    public void setCfop(CFOP cfop) {
        this.cfop = cfop;
    }
}
