/*
 * Entry document that carries its own tax classification (CST, CFOP, tax situation and ICMS rate),
 * an optional CTe or energy bill record, cost-center and cash-account apportionments, and its item
 * lines. It implements DocumentoFiscalItem with OperacaoEntrada, and the operation accessors come
 * from DocumentoEntrada. The CTe, energy and item records share the document's lifecycle through
 * CascadeType.ALL, while the apportionments are only linked through join tables.
 */
package com.ats.documentofiscal.model.pojo;

import static com.ats.framework.util.BigDecimalUtil.percent;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;
import com.ats.documentofiscal.model.pojo.enumeration.SituacaoTributaria;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.financeiro.model.pojo.RateioCentroCusto;
import com.ats.financeiro.model.pojo.RateioContaCaixa;

import java.math.BigDecimal;
import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

import org.hibernate.annotations.ForeignKey;
import org.hibernate.envers.Audited;

@Audited
@Entity
public class DocumentoEntradaSimples extends DocumentoEntrada implements DocumentoFiscalItem<OperacaoEntrada> {

    private static final long serialVersionUID = 924972520884322671L;
    
    private CST cst;
    private CFOP cfop;
    private CTe cte;
    private NfEnergia energia;
    private Collection<RateioCentroCusto> rateioCentroCusto;
    private Collection<RateioContaCaixa> rateioContaCaixa;
    private SituacaoTributaria situacaoTributaria;
    private BigDecimal aliquotaICMS;
    private Collection<ItemNota> itens;

    /**
     * Stored as the enum constant name, so every SituacaoTributaria name must fit in 25
     * characters, and renaming a constant leaves existing rows without a matching constant.
     */
    @Enumerated(EnumType.STRING)
    @Column(length = 25)
    public SituacaoTributaria getSituacaoTributaria() {
        return situacaoTributaria;
    }

    public void setSituacaoTributaria(SituacaoTributaria situacaoTributaria) {
        this.situacaoTributaria = situacaoTributaria;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    public CST getCst() {
        return cst;
    }

    public void setCst(CST cst) {
        this.cst = cst;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    public CFOP getCfop() {
        return cfop;
    }

    public void setCfop(CFOP cfop) {
        this.cfop = cfop;
    }

    /**
     * CascadeType.ALL persists, merges and removes the CTe together with this document; because
     * the fetch is lazy, the CTe loads on first access, which needs an open session.
     */
    @OneToOne(fetch=FetchType.LAZY, cascade = CascadeType.ALL)
    public CTe getCte() {
        return cte;
    }

    public void setCte(CTe cte) {
        this.cte = cte;
    }

    @OneToOne(fetch=FetchType.LAZY, cascade = CascadeType.ALL)
    public NfEnergia getEnergia() {
        return energia;
    }

    public void setEnergia(NfEnergia energia) {
        this.energia = energia;
    }

    /**
     * Precision 5 and scale 2 cap the stored rate at 999.99, and the getter returns the rate
     * through percent().
     */
    @Column(precision=5, scale=2)
    public BigDecimal getAliquotaICMS() {
        return percent(aliquotaICMS);
    }

    public void setAliquotaICMS(BigDecimal aliquotaICMS) {
        this.aliquotaICMS = aliquotaICMS;
    }

    /**
     * Many-to-many with no cascade: saving this document only writes rows in the named join table,
     * so the apportionment entities must already be persistent.
     */
    @ManyToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "DocumentoEntradaSimples_RatCC")
    public Collection<RateioCentroCusto> getRateioCentroCusto() {
        return rateioCentroCusto;
    }

    public void setRateioCentroCusto(Collection<RateioCentroCusto> rateioCentroCusto) {
        this.rateioCentroCusto = rateioCentroCusto;
    }

    @ManyToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "DocumentoEntradaSimples_RatCX")
    public Collection<RateioContaCaixa> getRateioContaCaixa() {
        return rateioContaCaixa;
    }

    public void setRateioContaCaixa(Collection<RateioContaCaixa> rateioContaCaixa) {
        this.rateioContaCaixa = rateioContaCaixa;
    }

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

}
