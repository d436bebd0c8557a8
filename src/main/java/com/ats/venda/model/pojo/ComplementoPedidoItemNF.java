/*
 * Item complement for fiscal notes that carries tax classifications (CST, CSOSN, CFOP, CEST), an
 * optional link to a returned purchase item and embedded tax groups for ICMS, IPI, credit use,
 * PIS, COFINS, ST, ST outside the note and ISS. Each embedded group is flattened into this
 * entity's table, and AttributeOverrides give every tax its own column names. Without them, the
 * groups sharing an embeddable type, such as the two STItem fields, would map to the same columns.
 * Every embedded getter creates an empty group when the field is null, so callers can fill values
 * through the getter without a null check.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cest;
import com.ats.basico.model.pojo.itemestoque.veiculo.enumeration.TipoOperacaoVendaVeiculo;
import com.ats.documentofiscal.model.pojo.AproveitamentoCreditoItemNota;
import com.ats.documentofiscal.model.pojo.CofinsItem;
import com.ats.documentofiscal.model.pojo.IcmsItem;
import com.ats.documentofiscal.model.pojo.IpiItem;
import com.ats.documentofiscal.model.pojo.IssItem;
import com.ats.documentofiscal.model.pojo.PisItem;
import com.ats.documentofiscal.model.pojo.STItem;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class ComplementoPedidoItemNF extends ComplementoPedidoItem implements ComplementoPedItemVeiculo {

    private static final long serialVersionUID = -8148188751376102498L;

    // Dados da nota
    private ItemDevolucaoCompra itemDevolucaoCompra;
    /**
     * Stored as the enum constant name in column tipoOperacaoVendaVeiculo, the same column name
     * ComplementoPedidoItemVeiculo uses.
     */
    private TipoOperacaoVendaVeiculo tipoOperacaoVenda;
    private CST cst;
    private CSOSN csosn;
    private CFOP cfop;

    private IcmsItem icms;
    private IpiItem ipi;
    private AproveitamentoCreditoItemNota aproveitamentoCredito;
    private PisItem pis;
    private CofinsItem cofins;
    /**
     * st and stForaNF share the STItem type and are kept apart only by their column override sets.
     */
    private STItem st;
    private STItem stForaNF;

    // Dados municipais
    private IssItem iss;

    // CEST
    private Cest cest;

    /**
     * Loaded eagerly with the complement; there is no nullable constraint, so items that are not
     * returns leave it empty.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    public ItemDevolucaoCompra getItemDevolucaoCompra() {
        return this.itemDevolucaoCompra;
    }

    public void setItemDevolucaoCompra(final ItemDevolucaoCompra itemDevolucaoCompra) {
        this.itemDevolucaoCompra = itemDevolucaoCompra;
    }

    /**
     * EnumType.STRING stores the constant name, so reordering the enum constants keeps stored rows
     * valid but renaming one does not.
     */
    @Override
    @Column(name = "tipoOperacaoVendaVeiculo")
    @Enumerated(EnumType.STRING)
    public TipoOperacaoVendaVeiculo getTipoOperacaoVenda() {
        return this.tipoOperacaoVenda;
    }

    public void setTipoOperacaoVenda(final TipoOperacaoVendaVeiculo tipoOperacaoVendaVeiculo) {
        this.tipoOperacaoVenda = tipoOperacaoVendaVeiculo;
    }

    /**
     * CST is loaded eagerly, while CSOSN and CEST below are lazy and are fetched only when first
     * accessed inside an open session.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    public CST getCst() {
        return this.cst;
    }

    public void setCst(final CST cst) {
        this.cst = cst;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    public CSOSN getCsosn() {
        return this.csosn;
    }

    public void setCsosn(final CSOSN csosn) {
        this.csosn = csosn;
    }

    /**
     * The join column is not null, so saving a complement without a CFOP is rejected by the
     * database.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(nullable = false)
    public CFOP getCfop() {
        return this.cfop;
    }

    public void setCfop(final CFOP cfop) {
        this.cfop = cfop;
    }

    @Embedded
    @AttributeOverrides({
        // Percentage columns use precision 5 and scale 2, which caps them at 999.99; the money
        // columns use 15 and 2, like the NFC-e totals.
        @AttributeOverride(name = "basePerc", column = @Column(name = "baseIcm", precision = 5, scale = 2, nullable = false)),
        @AttributeOverride(name = "baseValor", column = @Column(name = "baseValorIcm", precision = 15, scale = 2, nullable = false)),
        @AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaIcm", precision = 5, scale = 2, nullable = false)),
        @AttributeOverride(name = "valor", column = @Column(name = "valorIcm", precision = 15, scale = 2, nullable = false)) })
    public IcmsItem getIcms() {
        // Creating the group on first read also means that, with these getter-level annotations,
        // Hibernate reads a non-null group at flush time and so fills the not-null columns even
        // when no group was assigned.
        if (null == this.icms) {
            this.icms = new IcmsItem();
        }

        return this.icms;
    }

    public void setIcms(final IcmsItem icms) {
        this.icms = icms;
    }

    @Embedded
    @AttributeOverrides({
        @AttributeOverride(name = "basePerc", column = @Column(name = "baseIpi", precision = 5, scale = 2, nullable = false)),
        @AttributeOverride(name = "baseValor", column = @Column(name = "baseValorIpi", precision = 15, scale = 2, nullable = false)),
        @AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaIpi", precision = 5, scale = 2, nullable = false)),
        @AttributeOverride(name = "cst", column = @Column(name = "cstIpi", length = 6, nullable = false)),
        @AttributeOverride(name = "valor", column = @Column(name = "valorIpi", precision = 15, scale = 2, nullable = false)) })
    public IpiItem getIpi() {
        if (null == this.ipi) {
            // Same lazy creation as getIcms, so a fresh IpiItem is returned rather than null.
            this.ipi = new IpiItem();
        }

        return this.ipi;
    }

    public void setIpi(final IpiItem ipiItem) {
        this.ipi = ipiItem;
    }

    @Embedded
    @AttributeOverrides({
        // The credit-use group maps the same four attributes as ICMS and ISS, under its own
        // AproveitamentoCredito column names.
        @AttributeOverride(name = "basePerc", column = @Column(name = "baseAproveitamentoCredito", precision = 5, scale = 2, nullable = false)),
        @AttributeOverride(name = "baseValor", column = @Column(name = "baseValorAproveitamentoCredito", precision = 15, scale = 2, nullable = false)),
        @AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaAproveitamentoCredito", precision = 5, scale = 2, nullable = false)),
        @AttributeOverride(name = "valor", column = @Column(name = "valorAproveitamentoCredito", precision = 15, scale = 2, nullable = false)) })
    public AproveitamentoCreditoItemNota getAproveitamentoCredito() {
        if (null == this.aproveitamentoCredito) {
            // Same lazy creation as the other embedded groups, so this getter never returns null.
            this.aproveitamentoCredito = new AproveitamentoCreditoItemNota();
        }

        return this.aproveitamentoCredito;
    }

    public void setAproveitamentoCredito(final AproveitamentoCreditoItemNota aproveitamentoCredito) {
        this.aproveitamentoCredito = aproveitamentoCredito;
    }

    @Embedded
    @AttributeOverrides({
        @AttributeOverride(name = "basePerc", column = @Column(name = "basePIS", precision = 5, scale = 2, nullable = false)),
        @AttributeOverride(name = "baseValor", column = @Column(name = "baseValorPIS", precision = 15, scale = 2, nullable = false)),
        @AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaPIS", precision = 5, scale = 2, nullable = false)),
        @AttributeOverride(name = "cst", column = @Column(name = "cstPIS", length = 6, nullable = false)),
        @AttributeOverride(name = "st", column = @Column(name = "stPIS", nullable = false)),
        @AttributeOverride(name = "valor", column = @Column(name = "valorPIS", precision = 15, scale = 2, nullable = false)) })
    public PisItem getPis() {
        if (null == this.pis) {
            // Same lazy creation as the other embedded groups.
            this.pis = new PisItem();
        }

        return this.pis;
    }

    public void setPis(final PisItem pis) {
        this.pis = pis;
    }

    @Embedded
    @AttributeOverrides({
        @AttributeOverride(name = "basePerc", column = @Column(name = "baseCOFINS", precision = 5, scale = 2, nullable = false)),
        @AttributeOverride(name = "baseValor", column = @Column(name = "baseValorCOFINS", precision = 15, scale = 2, nullable = false)),
        @AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaCOFINS", precision = 5, scale = 2, nullable = false)),
        @AttributeOverride(name = "cst", column = @Column(name = "cstCOFINS", length = 6, nullable = false)),
        @AttributeOverride(name = "st", column = @Column(name = "stCOFINS", nullable = false)),
        @AttributeOverride(name = "valor", column = @Column(name = "valorCOFINS", precision = 15, scale = 2, nullable = false)) })
    public CofinsItem getCofins() {
        if (null == this.cofins) {
            // Same lazy creation as the other embedded groups.
            this.cofins = new CofinsItem();
        }

        return this.cofins;
    }

    public void setCofins(final CofinsItem cofins) {
        this.cofins = cofins;
    }

    @Embedded
    @AttributeOverrides({
        @AttributeOverride(name = "basePerc", column = @Column(name = "baseST", precision = 5, scale = 2, nullable = false)),
        @AttributeOverride(name = "baseValor", column = @Column(name = "baseValorST", precision = 15, scale = 2, nullable = false)),
        @AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaST", precision = 5, scale = 2, nullable = false)),
        @AttributeOverride(name = "mva", column = @Column(name = "mvaST", precision = 5, scale = 2, nullable = false)),
        @AttributeOverride(name = "antecipacao", column = @Column(name = "antecipacaoST", length = 6)),
        @AttributeOverride(name = "valor", column = @Column(name = "valorST", precision = 15, scale = 2, nullable = false)) })
    public STItem getSt() {
        if (null == this.st) {
            // Same lazy creation as the other embedded groups.
            this.st = new STItem();
        }

        return this.st;
    }

    public void setSt(final STItem st) {
        this.st = st;
    }

    @Embedded
    @AttributeOverrides({
        // Same attributes as getSt, renamed with a StForaNF suffix so both STItem groups can live
        // in one row.
        @AttributeOverride(name = "basePerc", column = @Column(name = "baseStForaNF", precision = 5, scale = 2, nullable = false)),
        @AttributeOverride(name = "baseValor", column = @Column(name = "baseValorStForaNF", precision = 15, scale = 2, nullable = false)),
        @AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaStForaNF", precision = 5, scale = 2, nullable = false)),
        @AttributeOverride(name = "mva", column = @Column(name = "mvaSTForaNF", precision = 5, scale = 2, nullable = false)),
        @AttributeOverride(name = "antecipacao", column = @Column(name = "antecipacaoStForaNF", length = 6)),
        @AttributeOverride(name = "valor", column = @Column(name = "valorStForaNF", precision = 15, scale = 2, nullable = false)) })
    public STItem getStForaNF() {
        if (null == this.stForaNF) {
            // Same lazy creation as the other embedded groups.
            this.stForaNF = new STItem();
        }

        return this.stForaNF;
    }

    public void setStForaNF(final STItem st) {
        this.stForaNF = st;
    }

    @Embedded
    @AttributeOverrides({
        // ISS maps the same four attributes as ICMS under Iss-suffixed columns, all of them
        // required.
        @AttributeOverride(name = "basePerc", column = @Column(name = "baseIss", precision = 5, scale = 2, nullable = false)),
        @AttributeOverride(name = "baseValor", column = @Column(name = "baseValorIss", precision = 15, scale = 2, nullable = false)),
        @AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaIss", precision = 5, scale = 2, nullable = false)),
        @AttributeOverride(name = "valor", column = @Column(name = "valorIss", precision = 15, scale = 2, nullable = false)) })
    public IssItem getIss() {
        if (null == this.iss) {
            // Same lazy creation as the other embedded groups.
            this.iss = new IssItem();
        }

        return this.iss;
    }

    public void setIss(final IssItem iss) {
        this.iss = iss;
    }

    /**
     * Optional and lazy, so the CEST row is loaded only when first accessed.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    public Cest getCest() {
        return this.cest;
    }

    public void setCest(final Cest cest) {
        this.cest = cest;
    }
}
