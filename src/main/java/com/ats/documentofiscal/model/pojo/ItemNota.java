/*
 * Persists one item of a fiscal document: the stock item and grade, the CFOP, quantity and price
 * as entered and in the item's default unit, embedded tax groups, discount, totals, allocation,
 * tax codes, serial and lot collections, and owned complement and original-data records. JOINED
 * inheritance lets subclasses such as ItemNotaSaida keep their own table, joined to this one by
 * primary key. Mapping sits on getters, so JPA goes through them. Every embedded getter creates
 * its group on first read and never returns null, while the collection getters can.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cest;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.framework.model.pojo.Sequenciavel;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Collection;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

/**
 * Representa um item em uma nota.
 *
 */
@Entity
@Audited
@Inheritance(strategy = InheritanceType.JOINED)
public class ItemNota extends PersistentImpl implements Sequenciavel<Integer> {

    private static final long serialVersionUID = -1288754071586846119L;
    private DocumentoFiscal nota;
    private Item item;
    private RelacionamentoGrade grade;
    /**
     * Exposed through the Sequenciavel contract. Its column is required, so it must be set before
     * the item is first flushed.
     */
    private Integer sequencia;
    private CFOP cfop;
    //quantidade digitada
    private BigDecimal quantidade;
    //quantidade na unidade padrao do item
    private BigDecimal quantidadeConvertida;
    private UnidadeItem unidade;
    //preco digitado
    private BigDecimal preco;
    //preco na unidade padrao do item
    private BigDecimal precoConvertido;
    private IssItem iss;
    private IpiItem ipi;
    private IcmsItem icm;
    private STItem st;
    private STItem stForaNF;
    private PisItem pis;
    private CofinsItem cofins;
    private AproveitamentoCreditoItemNota aproveitamentoCredito;
    private DescontoItem descontoItem;
    private BigDecimal totalItem;
    private BigDecimal totalRateado;
    private CST cst;
    private CSOSN csosn;
    private RateioItemNota rateio;
    private Collection<ItemNotaSerial> seriaisDigitados;
    private Collection<ItemNotaLote> lotesDigitados;
    private Collection<ItemNotaEntradaSerial> itensNotaEntradaSerial;
    private Collection<ItemNotaEntradaLote> itensNotaEntradaLote;
    private ComplementoItemNota complemento;
    private DadoOriginalItemNota original;
    private Boolean itemBonificado;
    private Cest cest;

    /**
     * Required LAZY link. The proxy loads on first access, which needs an open session.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(nullable = false)
    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn
    public RelacionamentoGrade getGrade() {
        return grade;
    }

    public void setGrade(RelacionamentoGrade grade) {
        this.grade = grade;
    }

    @Override
    @Column(nullable = false)
    public Integer getSequencia() {
        return sequencia;
    }

    @Override
    public void setSequencia(Integer sequencia) {
        this.sequencia = sequencia;
    }

    /**
     * Required and EAGER, so the CFOP is loaded with every item, unlike the lazily loaded item and
     * unidade.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(nullable = false)
    public CFOP getCfop() {
        return cfop;
    }

    public void setCfop(CFOP cfop) {
        this.cfop = cfop;
    }

    /**
     * Scale 4 within precision 15 leaves 11 integer digits, so values up to 99,999,999,999.9999
     * fit. Both quantity columns share this range, and the entity does not compute the converted
     * value itself.
     */
    @Column(scale = 4, precision = 15)
    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    @Column(scale = 4, precision = 15)
    public BigDecimal getQuantidadeConvertida() {
        return quantidadeConvertida;
    }

    public void setQuantidadeConvertida(BigDecimal quantidadeConvertida) {
        this.quantidadeConvertida = quantidadeConvertida;
    }

    /**
     * Required like item, and also LAZY.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(nullable = false)
    public UnidadeItem getUnidade() {
        return unidade;
    }

    public void setUnidade(UnidadeItem unidade) {
        this.unidade = unidade;
    }

    /**
     * Precision 12, scale 4 leaves 8 integer digits: 12345678.1234 fits but 123456789.00 does not.
     * The converted price column has the same range.
     */
    @Column(scale = 4, precision = 12)
    public BigDecimal getPreco() {
        return preco;
    }

    public void setPreco(BigDecimal preco) {
        this.preco = preco;
    }

    @Column(scale = 4, precision = 12)
    public BigDecimal getPrecoConvertido() {
        return precoConvertido;
    }

    public void setPrecoConvertido(BigDecimal precoConvertido) {
        this.precoConvertido = precoConvertido;
    }

    /**
     * Each tax group is one embeddable flattened into this table. The overrides give every
     * attribute a prefixed column so the groups never share a column. basePerc and aliquota use
     * precision 5, scale 2 (largest 999.99), and baseValor and valor use precision 15, scale 2.
     * IPI also maps a cst column, cstIpi.
     */
    @Embedded
    @AttributeOverrides({
        @AttributeOverride(name = "basePerc", column = @Column(name = "baseIpi", precision = 5, scale = 2, nullable = false)),
        @AttributeOverride(name = "baseValor", column = @Column(name = "baseValorIpi", precision = 15, scale = 2, nullable = false)),
        @AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaIpi", precision = 5, scale = 2, nullable = false)),
        @AttributeOverride(name = "cst", column = @Column(name = "cstIpi", length = 6, nullable = false)),
        @AttributeOverride(name = "valor", column = @Column(name = "valorIpi", precision = 15, scale = 2, nullable = false))})
    public IpiItem getIpi() {
        // The getter creates the group on first read, so neither callers nor JPA see null. A null
        // passed to setIpi lasts only until the next getIpi call. Every other embedded getter in
        // this class works the same way.
        if (ipi == null) {
            ipi = new IpiItem();
        }
        return ipi;
    }

    public void setIpi(IpiItem ipi) {
        this.ipi = ipi;
    }

    @Embedded
    @AttributeOverrides({
        // ISS overrides only the four attributes IssItem inherits; it has no cst column, unlike
        // IPI, PIS and COFINS.
        @AttributeOverride(name = "basePerc", column = @Column(name = "baseIss", precision = 5, scale = 2, nullable = false)),
        @AttributeOverride(name = "baseValor", column = @Column(name = "baseValorIss", precision = 15, scale = 2, nullable = false)),
        @AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaIss", precision = 5, scale = 2, nullable = false)),
        @AttributeOverride(name = "valor", column = @Column(name = "valorIss", precision = 15, scale = 2, nullable = false))})
    public IssItem getIss() {
        if (iss == null) {
            iss = new IssItem();
        }
        return iss;
    }

    public void setIss(IssItem iss) {
        this.iss = iss;
    }

    @Embedded
    @AttributeOverrides({
        @AttributeOverride(name = "basePerc", column = @Column(name = "baseIcm", precision = 5, scale = 2, nullable = false)),
        @AttributeOverride(name = "baseValor", column = @Column(name = "baseValorIcm", precision = 15, scale = 2, nullable = false)),
        @AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaIcm", precision = 5, scale = 2, nullable = false)),
        @AttributeOverride(name = "valor", column = @Column(name = "valorIcm", precision = 15, scale = 2, nullable = false))})
    public IcmsItem getIcm() {
        if (icm == null) {
            icm = new IcmsItem();
        }
        return icm;
    }

    public void setIcm(IcmsItem icm) {
        this.icm = icm;
    }

    @Embedded
    @AttributeOverrides({
        // ST adds mva and antecipacao. antecipacao is the only attribute in this group not marked
        // nullable=false, so it alone may be stored as null.
        @AttributeOverride(name = "basePerc", column = @Column(name = "baseST", precision = 5, scale = 2, nullable = false)),
        @AttributeOverride(name = "baseValor", column = @Column(name = "baseValorST", precision = 15, scale = 2, nullable = false)),
        @AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaST", precision = 5, scale = 2, nullable = false)),
        @AttributeOverride(name = "mva", column = @Column(name = "mvaST", precision = 5, scale = 2, nullable = false)),
        @AttributeOverride(name = "antecipacao", column = @Column(name = "antecipacaoST", length = 6)),
        @AttributeOverride(name = "valor", column = @Column(name = "valorST", precision = 15, scale = 2, nullable = false))})
    public STItem getSt() {
        if (st == null) {
            st = new STItem();
        }
        return st;
    }

    public void setSt(STItem st) {
        this.st = st;
    }

    /**
     * stForaNF is the same STItem type as st. Without these distinct column names both groups
     * would map onto the same columns, and Hibernate rejects repeated column mappings.
     */
    @Embedded
    @AttributeOverrides({
        @AttributeOverride(name = "basePerc", column = @Column(name = "baseStForaNF", precision = 5, scale = 2, nullable = false)),
        @AttributeOverride(name = "baseValor", column = @Column(name = "baseValorStForaNF", precision = 15, scale = 2, nullable = false)),
        @AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaStForaNF", precision = 5, scale = 2, nullable = false)),
        @AttributeOverride(name = "mva", column = @Column(name = "mvaSTForaNF", precision = 5, scale = 2, nullable = false)),
        @AttributeOverride(name = "antecipacao", column = @Column(name = "antecipacaoStForaNF", length = 6)),
        @AttributeOverride(name = "valor", column = @Column(name = "valorStForaNF", precision = 15, scale = 2, nullable = false))})
    public STItem getStForaNF() {
        if (stForaNF == null) {
            stForaNF = new STItem();
        }
        return stForaNF;
    }

    public void setStForaNF(STItem stForaNF) {
        this.stForaNF = stForaNF;
    }

    @Embedded
    @AttributeOverrides({
        // PIS and COFINS add cst and st columns. No precision is given for st, so its column type
        // follows the attribute's Java type.
        @AttributeOverride(name = "basePerc", column = @Column(name = "basePIS", precision = 5, scale = 2, nullable = false)),
        @AttributeOverride(name = "baseValor", column = @Column(name = "baseValorPIS", precision = 15, scale = 2, nullable = false)),
        @AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaPIS", precision = 5, scale = 2, nullable = false)),
        @AttributeOverride(name = "cst", column = @Column(name = "cstPIS", length = 6, nullable = false)),
        @AttributeOverride(name = "st", column = @Column(name = "stPIS", nullable = false)),
        @AttributeOverride(name = "valor", column = @Column(name = "valorPIS", precision = 15, scale = 2, nullable = false))})
    public PisItem getPis() {
        if (pis == null) {
            pis = new PisItem();
        }
        return pis;
    }

    public void setPis(PisItem pis) {
        this.pis = pis;
    }

    @Embedded
    @AttributeOverrides({
        @AttributeOverride(name = "basePerc", column = @Column(name = "baseCOFINS", precision = 5, scale = 2, nullable = false)),
        @AttributeOverride(name = "baseValor", column = @Column(name = "baseValorCOFINS", precision = 15, scale = 2, nullable = false)),
        @AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaCOFINS", precision = 5, scale = 2, nullable = false)),
        @AttributeOverride(name = "cst", column = @Column(name = "cstCOFINS", length = 6, nullable = false)),
        @AttributeOverride(name = "st", column = @Column(name = "stCOFINS", nullable = false)),
        @AttributeOverride(name = "valor", column = @Column(name = "valorCOFINS", precision = 15, scale = 2, nullable = false))})
    public CofinsItem getCofins() {
        if (cofins == null) {
            cofins = new CofinsItem();
        }
        return cofins;
    }

    public void setCofins(CofinsItem cofins) {
        this.cofins = cofins;
    }

    @Embedded
    @AttributeOverrides({
        // The credit-use group follows the ICMS layout of four attributes with its own column
        // prefix.
        @AttributeOverride(name = "basePerc", column = @Column(name = "baseAproveitamentoCredito", precision = 5, scale = 2, nullable = false)),
        @AttributeOverride(name = "baseValor", column = @Column(name = "baseValorAproveitamentoCredito", precision = 15, scale = 2, nullable = false)),
        @AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaAproveitamentoCredito", precision = 5, scale = 2, nullable = false)),
        @AttributeOverride(name = "valor", column = @Column(name = "valorAproveitamentoCredito", precision = 15, scale = 2, nullable = false))})
    public AproveitamentoCreditoItemNota getAproveitamentoCredito() {
        if (aproveitamentoCredito == null) {
            aproveitamentoCredito = new AproveitamentoCreditoItemNota();
        }
        return aproveitamentoCredito;
    }

    public void setAproveitamentoCredito(AproveitamentoCreditoItemNota aproveitamentoCredito) {
        this.aproveitamentoCredito = aproveitamentoCredito;
    }

    @Embedded
    @AttributeOverrides({
        // Discount values use precision 12 rather than 15, so the largest amount is
        // 9,999,999,999.99. percentual tops out at 999.99.
        @AttributeOverride(name = "valor", column = @Column(precision = 12, scale = 2, name = "descontoValor", nullable = false)),
        @AttributeOverride(name = "percentual", column = @Column(precision = 5, scale = 2, name = "descontoPercentual", nullable = false)),
        @AttributeOverride(name = "descontoValorConvertido", column = @Column(precision = 12, scale = 2, name = "descontoValorConvertido", nullable = false))})
    public DescontoItem getDescontoItem() {
        if (descontoItem == null) {
            descontoItem = new DescontoItem();
        }
        return descontoItem;
    }

    public void setDescontoItem(DescontoItem descontoItem) {
        this.descontoItem = descontoItem;
    }

    /**
     * CST is EAGER and CSOSN LAZY. Neither join column is marked non-null, so an item may carry
     * either code, both or none.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    public CST getCst() {
        return cst;
    }

    public void setCst(CST cst) {
        this.cst = cst;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    public CSOSN getCsosn() {
        return csosn;
    }

    public void setCsosn(CSOSN csosn) {
        this.csosn = csosn;
    }

    /**
     * Unidirectional one-to-many: the itemNota_id foreign key lives in the serial table, and rows
     * come back ordered by serial. Cascade ALL persists and removes serials with the item. The
     * getter does not create a collection, so it can return null.
     */
    @OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "itemNota_id")
    @OrderBy(value = "serial")
    public Collection<ItemNotaSerial> getSeriaisDigitados() {
        return seriaisDigitados;
    }

    public void setSeriaisDigitados(Collection<ItemNotaSerial> seriaisDigitados) {
        this.seriaisDigitados = seriaisDigitados;
    }

    /**
     * Same mapping as the serials, ordered by lote instead.
     */
    @OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "itemNota_id")
    @OrderBy(value = "lote")
    public Collection<ItemNotaLote> getLotesDigitados() {
        return lotesDigitados;
    }

    public void setLotesDigitados(Collection<ItemNotaLote> lotesDigitados) {
        this.lotesDigitados = lotesDigitados;
    }

    /**
     * With no explicit join table, JPA uses a default one. NotAudited keeps Envers from tracking
     * the link. Cascade ALL passes every operation, including remove, on to the linked lot
     * relations.
     */
    @NotAudited
    @ManyToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    public Collection<ItemNotaEntradaLote> getItensNotaEntradaLote() {
        return itensNotaEntradaLote;
    }

    public void setItensNotaEntradaLote(Collection<ItemNotaEntradaLote> itensNotaEntradaLote) {
        this.itensNotaEntradaLote = itensNotaEntradaLote;
    }

    /**
     * A one-to-many with no JoinColumn is mapped through a default join table. The collection is
     * excluded from both XML output and auditing.
     */
    @XmlTransient
    @NotAudited
    @OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    public Collection<ItemNotaEntradaSerial> getItensNotaEntradaSerial() {
        return itensNotaEntradaSerial;
    }

    public void setItensNotaEntradaSerial(Collection<ItemNotaEntradaSerial> itensNotaEntradaSerial) {
        this.itensNotaEntradaSerial = itensNotaEntradaSerial;
    }

    /**
     * Back-reference to the owning document, with the default join column and EAGER fetch (the
     * ManyToOne default). XmlTransient keeps it out of an item's XML. ItemNotaSaida redeclares
     * this column read-only with a narrower type.
     */
    @ManyToOne
    @XmlTransient
    public DocumentoFiscal getNota() {
        return nota;
    }

    public void setNota(DocumentoFiscal nota) {
        this.nota = nota;
    }

    /**
     * Precision 15, scale 2, the same range as the tax amounts. The entity stores the totals as
     * given and does not derive them from quantity, price or discount.
     */
    @Column(scale = 2, precision = 15)
    public BigDecimal getTotalItem() {
        return totalItem;
    }

    public void setTotalItem(BigDecimal totalItem) {
        this.totalItem = totalItem;
    }

    @Column(scale = 2, precision = 15)
    public BigDecimal getTotalRateado() {
        return totalRateado;
    }

    public void setTotalRateado(BigDecimal totalRateado) {
        this.totalRateado = totalRateado;
    }

    /**
     * Without overrides, RateioItemNota's own attribute names become column names, so they must
     * not clash with any other column in this table.
     */
    @Embedded
    public RateioItemNota getRateio() {
        if (rateio == null) {
            rateio = new RateioItemNota();
        }
        return rateio;
    }

    public void setRateio(RateioItemNota rateio) {
        this.rateio = rateio;
    }

    /**
     * This entity owns the one-to-one, so the foreign key is in this table. Cascade ALL saves and
     * deletes the complement with the item, and with no fetch setting it loads eagerly.
     */
    @OneToOne(cascade = CascadeType.ALL)
    @JoinColumn
    public ComplementoItemNota getComplemento() {
        return complemento;
    }

    public void setComplemento(ComplementoItemNota complemento) {
        this.complemento = complemento;
    }

    /**
     * Same ownership and cascade as complemento, but LAZY, so original data is fetched only on
     * access.
     */
    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    @JoinColumn
    public DadoOriginalItemNota getOriginal() {
        return original;
    }

    public void setOriginal(DadoOriginalItemNota original) {
        this.original = original;
    }

    /**
     * Transient: kept only in memory and never written or audited, so it is null on any instance
     * loaded from the database.
     */
    @Transient
    public Boolean getItemBonificado() {
        return itemBonificado;
    }

    public void setItemBonificado(Boolean itemBonificado) {
        this.itemBonificado = itemBonificado;
    }

    /**
     * Optional LAZY link using the default join column name.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    public Cest getCest() {
        return cest;
    }

    public void setCest(Cest cest) {
        this.cest = cest;
    }

}
