/*
 * Maps a purchase order: a unique code, buyer, supplier, carrier, branch, contact and payment
 * condition references, an embedded freight record, its item lines, notes, total value, two
 * payments, a quotation code and a status. Envers audits the order, but the relations marked
 * NOT_AUDITED only store the referenced id in the revision, not the referenced entity's history.
 * The freight record, the items and both payments cascade all operations from the order, so saving
 * or deleting the order saves or deletes them too.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Transportadora;
import com.ats.documentofiscal.model.pojo.enumeration.StatusOrdemCompra;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Audited
public class OrdemCompra extends PersistentImpl {
    private static final long serialVersionUID = -1021804456848428315L;

    private String codigo;
    private Comprador comprador;
    private CondicaoPagamento condicaoPagamento;
    private Contato contato;
    private Date dataEmissao;
    private Fornecedor fornecedor;
    private FreteOC freteOC;
    private Set<ItemOrdemCompra> itensOrdemCompra;
    private String observacao;
    private BigDecimal valorOC;
    private Transportadora transportadora;
    private Filial filial;
    private Pagamento pagamento;
    private Pagamento pagamentoFrete;
    private String codigoCotacao;
    private StatusOrdemCompra statusOrdemCompra;

    /**
     * Required, unique across all orders and at most 10 characters; a duplicate code fails at
     * insert.
     */
    @Column(length = 10, nullable = false, unique = true)
    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    /**
     * A many-to-one with the default eager fetch, so the buyer is loaded with every order.
     */
    @ManyToOne
    @JoinColumn(name = "comprador_id")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    public Comprador getComprador() {
        return comprador;
    }

    public void setComprador(Comprador comprador) {
        this.comprador = comprador;
    }

    @ManyToOne
    @JoinColumn(name = "condicaoPagamento_id")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    public CondicaoPagamento getCondicaoPagamento() {
        return condicaoPagamento;
    }

    public void setCondicaoPagamento(CondicaoPagamento condicaoPagamento) {
        this.condicaoPagamento = condicaoPagamento;
    }

    @ManyToOne
    @JoinColumn(name = "contato_id")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    public Contato getContato() {
        return contato;
    }

    public void setContato(Contato contato) {
        this.contato = contato;
    }

    @Column
    public Date getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    @ManyToOne
    @JoinColumn(name = "fornecedor_id")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    public Fornecedor getFornecedor() {
        return fornecedor;
    }

    public void setFornecedor(Fornecedor fornecedor) {
        this.fornecedor = fornecedor;
    }

    /**
     * The order owns the freteoc_id foreign key. Fetched eagerly and every operation cascades, so
     * a new freight record is inserted when the order is saved and deleted when the order is
     * deleted.
     */
    @OneToOne(fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    @JoinColumn(name = "freteoc_id")
    public FreteOC getFreteOC() {
        return freteOC;
    }

    public void setFreteOC(FreteOC freteOC) {
        this.freteOC = freteOC;
    }

    /**
     * The item side owns the relationship through its ordemCompra property, so each item added
     * here must also have that property set to this order or its foreign key is not written. Items
     * removed from the set are deleted, and JAXB skips this property when marshalling.
     */
    @XmlTransient
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "ordemCompra", cascade = CascadeType.ALL, orphanRemoval = true)
    public Set<ItemOrdemCompra> getItensOrdemCompra() {
        return itensOrdemCompra;
    }

    public void setItensOrdemCompra(Set<ItemOrdemCompra> itensOrdemCompra) {
        this.itensOrdemCompra = itensOrdemCompra;
    }

    /**
     * Large object, so the notes are not bound by a column length.
     */
    @Lob
    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    /**
     * Scale 2 keeps two decimal places in the column; no precision is given here.
     */
    @Column(scale = 2)
    public BigDecimal getValorOC() {
        return valorOC;
    }

    public void setValorOC(BigDecimal valorOC) {
        this.valorOC = valorOC;
    }

    @ManyToOne
    @JoinColumn(name = "transportadora_id")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    public Transportadora getTransportadora() {
        return transportadora;
    }

    public void setTransportadora(Transportadora transportadora) {
        this.transportadora = transportadora;
    }

    @ManyToOne
    @JoinColumn(name = "filial_id")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    public Filial getFilial() {
        return filial;
    }

    public void setFilial(Filial filial) {
        this.filial = filial;
    }

    /**
     * Cascade ALL includes remove, so deleting the order also deletes this payment; it is loaded
     * lazily and needs an open session to read.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    public Pagamento getPagamento() {
        return pagamento;
    }

    public void setPagamento(Pagamento pagamento) {
        this.pagamento = pagamento;
    }

    /**
     * Same rules as the main payment: lazily loaded, cascaded on every operation, and only its
     * reference is kept in the audit revision.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    public Pagamento getPagamentoFrete() {
        return pagamentoFrete;
    }

    public void setPagamentoFrete(Pagamento pagamentoFrete) {
        this.pagamentoFrete = pagamentoFrete;
    }

    @Column
    public String getCodigoCotacao() {
        return codigoCotacao;
    }

    public void setCodigoCotacao(String codigoCotacao) {
        this.codigoCotacao = codigoCotacao;
    }

    /**
     * Stored by constant name in a column of up to 50 characters, which may be null.
     */
    @Column(length = 50)
    @Enumerated(EnumType.STRING)
    public StatusOrdemCompra getStatusOrdemCompra() {
        return statusOrdemCompra;
    }

    public void setStatusOrdemCompra(StatusOrdemCompra statusOrdemCompra) {
        this.statusOrdemCompra = statusOrdemCompra;
    }
}
