/*
 * Maps a service order as a JPA entity that extends Pedido and adds its own state: type and
 * status, paired day and time columns for each event, the assigned professionals, product, service
 * and withheld-tax totals, and links to checklist items, checkouts, defects and a fiscal coupon.
 * It holds no logic. Each getter returns its field and each setter overwrites it, while the JPA,
 * Envers and validator annotations on the getters decide how each value is stored, loaded and
 * audited.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.basico.model.pojo.Profissional;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ordemservico.model.pojo.enumeration.StatusOrdemSevico;
import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServico;
import com.ats.venda.model.pojo.ObservacaoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.validator.NotNull;

/**
 * Envers records a revision of the audited columns on each insert, update and delete; an order
 * also carries whatever Pedido maps, and OrdemServicoVeiculo extends this class in turn.
 */
@Audited
@Entity
public class OrdemServico extends Pedido {

    /**
     * Fixed serialization id; changing it makes instances serialized with the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = -3308707541462690322L;
    
    private TipoOrdemServico tipoOrdemServico;
    private StatusOrdemSevico status;
    private Intervencao recusa;
    private Intervencao paralisacao;
    private Boolean clienteLevaraPecaVelha;
    private Boolean clienteLevaraPneuVelho;
    /**
     * Events are stored as pairs: each data field keeps only the day and the matching hora field
     * only the time of day, so code needing the full moment must set and combine both.
     */
    private Date dataCancelamento;
    private Date dataEntrega;
    private Date dataLiberacao;
    private Date dataParalizacao;
    private Date dataPrevisaoEntrega;
    private Date dataRecusa;
    private Date horaCancelamento;
    private Date horaPedido;
    private Date horaEntrega;
    private Date horaLiberacao;
    private Date horaParalizacao;
    private Date horaPrevisaoEntrega;
    private Date horaRecusa;
    private String numeroAutorizacao;
    private Integer numeroOsRetorno;
    /**
     * Both point to ObservacaoPedidoDevolucao but through separate one-to-one links, so each order
     * owns two independent observation records.
     */
    private ObservacaoPedidoDevolucao reclamacoes;
    private ObservacaoPedidoDevolucao laudoTecnico;
    private Profissional mecanico;
    private Profissional conferente;
    /**
     * Stored totals; nothing in this class recomputes them from items, so whoever changes the
     * items must update them.
     */
    private BigDecimal totalDescontoProduto;
    private BigDecimal totalDescontoServico;
    private BigDecimal totalProduto;
    private BigDecimal totalServico;
    private List<OsCheckList> checklists;
    private List<CheckOut> checkouts;
    private List<DefeitoModeloMarca> defeitos;
    private CupomFiscal cupomFiscal;
    private BigDecimal totalRetidoPIS;
    private BigDecimal totalRetidoCOFINS;
    private BigDecimal totalRetidoISS;
    private BigDecimal totalRetidoIRRF;
    private BigDecimal totalRetidoCSLL;

    /**
     * STRING stores the constant's name, up to 50 characters, so renaming a TipoOrdemServico
     * constant breaks loading of old rows while reordering constants is harmless; the NOT NULL
     * column means an order cannot be inserted without a type.
     */
    @Enumerated(EnumType.STRING)
    @Column(nullable = false, length = 50)
    public TipoOrdemServico getTipoOrdemServico() {
        return tipoOrdemServico;
    }

    public void setTipoOrdemServico(final TipoOrdemServico tipoOrdemServico) {
        this.tipoOrdemServico = tipoOrdemServico;
    }

    /**
     * Same STRING mapping as the type, and also NOT NULL, so every persisted order has a status.
     */
    @Enumerated(EnumType.STRING)
    @Column(nullable = false, length = 50)
    public StatusOrdemSevico getStatus() {
        return status;
    }

    public void setStatus(final StatusOrdemSevico status) {
        this.status = status;
    }

    /**
     * Loaded lazily, so this may return a proxy that must be read inside an open session; it is
     * kept independently of dataRecusa and horaRecusa and nothing here checks them against each
     * other.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    public Intervencao getRecusa() {
        return recusa;
    }

    public void setRecusa(final Intervencao recusa) {
        this.recusa = recusa;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    public Intervencao getParalisacao() {
        return paralisacao;
    }

    public void setParalisacao(final Intervencao paralisacao) {
        this.paralisacao = paralisacao;
    }

    /**
     * Boolean wrapper on a nullable column, so a row can hold null besides true and false; callers
     * must handle null before unboxing.
     */
    @Column
    public Boolean getClienteLevaraPecaVelha() {
        return clienteLevaraPecaVelha;
    }

    public void setClienteLevaraPecaVelha(final Boolean clienteLevaraPecaVelha) {
        this.clienteLevaraPecaVelha = clienteLevaraPecaVelha;
    }

    @Column
    public Boolean getClienteLevaraPneuVelho() {
        return clienteLevaraPneuVelho;
    }

    public void setClienteLevaraPneuVelho(final Boolean clienteLevaraPneuVelho) {
        this.clienteLevaraPneuVelho = clienteLevaraPneuVelho;
    }

    /**
     * DATE keeps only the calendar day: a cancellation set at 14:30 reads back from the database
     * as midnight of that day, and its time survives only in horaCancelamento.
     */
    @Column
    @Temporal(TemporalType.DATE)
    public Date getDataCancelamento() {
        return dataCancelamento;
    }

    public void setDataCancelamento(final Date dataHoraCancelamento) {
        this.dataCancelamento = dataHoraCancelamento;
    }

    @Column
    @Temporal(TemporalType.DATE)
    public Date getDataEntrega() {
        return dataEntrega;
    }

    public void setDataEntrega(final Date dataHoraEntrega) {
        this.dataEntrega = dataHoraEntrega;
    }

    @Column
    @Temporal(TemporalType.DATE)
    public Date getDataLiberacao() {
        return dataLiberacao;
    }

    public void setDataLiberacao(final Date dataHoraLiberacao) {
        this.dataLiberacao = dataHoraLiberacao;
    }

    @Column
    @Temporal(TemporalType.DATE)
    public Date getDataParalizacao() {
        return dataParalizacao;
    }

    public void setDataParalizacao(final Date dataHoraParalizacao) {
        this.dataParalizacao = dataHoraParalizacao;
    }

    /**
     * The only date column here that is NOT NULL, so a forecast delivery day must be set before
     * the order is first saved.
     */
    @Column(nullable = false)
    @Temporal(TemporalType.DATE)
    public Date getDataPrevisaoEntrega() {
        return dataPrevisaoEntrega;
    }

    public void setDataPrevisaoEntrega(Date dataHoraPrevisaoEntrega) {
        this.dataPrevisaoEntrega = dataHoraPrevisaoEntrega;
    }

    @Column
    @Temporal(TemporalType.DATE)
    public Date getDataRecusa() {
        return dataRecusa;
    }

    public void setDataRecusa(Date dataHoraRecusa) {
        this.dataRecusa = dataHoraRecusa;
    }

    /**
     * TIME keeps only the time of day: a value set to 14:30 reads back as 14:30:00 with no
     * meaningful day part, so comparisons across days need the matching data field.
     */
    @Column
    @Temporal(TemporalType.TIME)
    public Date getHoraCancelamento() {
        return horaCancelamento;
    }

    public void setHoraCancelamento(Date horaCancelamento) {
        this.horaCancelamento = horaCancelamento;
    }

    @Column
    @Temporal(TemporalType.TIME)
    public Date getHoraPedido() {
    	return horaPedido;
    }
    
    public void setHoraPedido(Date horaPedido) {
    	this.horaPedido = horaPedido;
    }
    
    @Column
    @Temporal(TemporalType.TIME)
    public Date getHoraEntrega() {
        return horaEntrega;
    }

    public void setHoraEntrega(Date horaEntrega) {
        this.horaEntrega = horaEntrega;
    }

    @Column
    @Temporal(TemporalType.TIME)
    public Date getHoraLiberacao() {
        return horaLiberacao;
    }

    public void setHoraLiberacao(Date horaLiberacao) {
        this.horaLiberacao = horaLiberacao;
    }

    @Column
    @Temporal(TemporalType.TIME)
    public Date getHoraParalizacao() {
        return horaParalizacao;
    }

    public void setHoraParalizacao(Date horaParalizacao) {
        this.horaParalizacao = horaParalizacao;
    }

    @Column
    @Temporal(TemporalType.TIME)
    public Date getHoraPrevisaoEntrega() {
        return horaPrevisaoEntrega;
    }

    public void setHoraPrevisaoEntrega(Date horaPrevisaoEntrega) {
        this.horaPrevisaoEntrega = horaPrevisaoEntrega;
    }

    @Column
    @Temporal(TemporalType.TIME)
    public Date getHoraRecusa() {
        return horaRecusa;
    }

    public void setHoraRecusa(Date horaRecusa) {
        this.horaRecusa = horaRecusa;
    }

    /**
     * The setter does no length check, so the 12-character limit is enforced only by the column.
     */
    @Column(length = 12)
    public String getNumeroAutorizacao() {
        return numeroAutorizacao;
    }

    public void setNumeroAutorizacao(final String numeroAutorizacao) {
        this.numeroAutorizacao = numeroAutorizacao;
    }

    @Column
    public Integer getNumeroOsRetorno() {
        return numeroOsRetorno;
    }

    public void setNumeroOsRetorno(final Integer numeroOsRetorno) {
        this.numeroOsRetorno = numeroOsRetorno;
    }

    /**
     * CascadeType.ALL saves, merges and deletes the observation together with the order;
     * NOT_AUDITED lets Envers keep the link without auditing ObservacaoPedidoDevolucao, so older
     * revisions show its current content.
     */
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @OneToOne(cascade = CascadeType.ALL)
    public ObservacaoPedidoDevolucao getReclamacoes() {
        return reclamacoes;
    }

    public void setReclamacoes(final ObservacaoPedidoDevolucao reclamacoes) {
        this.reclamacoes = reclamacoes;
    }

    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @OneToOne(cascade = CascadeType.ALL)
    public ObservacaoPedidoDevolucao getLaudoTecnico() {
        return laudoTecnico;
    }

    public void setLaudoTecnico(final ObservacaoPedidoDevolucao laudoTecnico) {
        this.laudoTecnico = laudoTecnico;
    }

    /**
     * The legacy Hibernate Validator NotNull makes a mecanico required for validation, although
     * the join column itself is not declared NOT NULL.
     */
    @NotNull
    @ManyToOne(fetch = FetchType.LAZY)
    public Profissional getMecanico() {
        return mecanico;
    }

    public void setMecanico(Profissional mecanico) {
        this.mecanico = mecanico;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    public Profissional getConferente() {
        return conferente;
    }

    public void setConferente(Profissional conferente) {
        this.conferente = conferente;
    }

    /**
     * Precision 18 and scale 2 allow 16 digits before the point and 2 after, so the largest total
     * is 9999999999999999.99; this class does no rounding.
     */
    @Column(precision = 18, scale = 2)
    public BigDecimal getTotalDescontoProduto() {
        return totalDescontoProduto;
    }

    public void setTotalDescontoProduto(BigDecimal totalDescontoProduto) {
        this.totalDescontoProduto = totalDescontoProduto;
    }

    @Column(precision = 18, scale = 2)
    public BigDecimal getTotalDescontoServico() {
        return totalDescontoServico;
    }

    public void setTotalDescontoServico(BigDecimal totalDescontoSerico) {
        this.totalDescontoServico = totalDescontoSerico;
    }

    @Column(precision = 18, scale = 2)
    public BigDecimal getTotalProduto() {
        return totalProduto;
    }

    public void setTotalProduto(BigDecimal totalProduto) {
        this.totalProduto = totalProduto;
    }

    @Column(precision = 18, scale = 2)
    public BigDecimal getTotalServico() {
        return totalServico;
    }

    public void setTotalServico(BigDecimal totalServico) {
        this.totalServico = totalServico;
    }

    /**
     * Cascade ALL persists and removes items with the order; with no mappedBy this side is mapped
     * on its own, by default through a join table, apart from the os reference in each
     * OsCheckList, so both sides must be set.
     */
    @OneToMany(cascade = CascadeType.ALL)
    public List<OsCheckList> getChecklists() {
        return checklists;
    }

    public void setChecklists(List<OsCheckList> checklists) {
        this.checklists = checklists;
    }

    /**
     * Join-table association loaded on first access; reading it after the session closes makes
     * Hibernate throw LazyInitializationException, and with no cascade the CheckOut rows must
     * already exist.
     */
    @ManyToMany(fetch = FetchType.LAZY)
    public List<CheckOut> getCheckouts() {
        return checkouts;
    }

    public void setCheckouts(List<CheckOut> checkouts) {
        this.checkouts = checkouts;
    }

    @ManyToMany(fetch = FetchType.LAZY)
    public List<DefeitoModeloMarca> getDefeitos() {
        return defeitos;
    }

    public void setDefeitos(List<DefeitoModeloMarca> defeitos) {
        this.defeitos = defeitos;
    }

    /**
     * EAGER loads the coupon with every order; with no cascade the CupomFiscal must already be
     * persistent when the order is saved, and deleting the order leaves it in place.
     */
    @OneToOne(fetch = FetchType.EAGER)
    public CupomFiscal getCupomFiscal() {
        return cupomFiscal;
    }

    public void setCupomFiscal(CupomFiscal cupomFiscal) {
        this.cupomFiscal = cupomFiscal;
    }

    /**
     * Withheld tax totals share the 18,2 precision of the other totals and, like them, are only
     * stored, never derived here.
     */
    @Column(precision = 18, scale = 2)
    public BigDecimal getTotalRetidoPIS() {
        return totalRetidoPIS;
    }

    public void setTotalRetidoPIS(BigDecimal totalRetidoPIS) {
        this.totalRetidoPIS = totalRetidoPIS;
    }

    @Column(precision = 18, scale = 2)
    public BigDecimal getTotalRetidoCOFINS() {
        return totalRetidoCOFINS;
    }

    public void setTotalRetidoCOFINS(BigDecimal totalRetidoCOFINS) {
        this.totalRetidoCOFINS = totalRetidoCOFINS;
    }

    @Column(precision = 18, scale = 2)
    public BigDecimal getTotalRetidoISS() {
        return totalRetidoISS;
    }

    public void setTotalRetidoISS(BigDecimal totalRetidoISS) {
        this.totalRetidoISS = totalRetidoISS;
    }

    @Column(precision = 18, scale = 2)
    public BigDecimal getTotalRetidoIRRF() {
        return totalRetidoIRRF;
    }

    public void setTotalRetidoIRRF(BigDecimal totalRetidoIRRF) {
        this.totalRetidoIRRF = totalRetidoIRRF;
    }

    @Column(precision = 18, scale = 2)
    public BigDecimal getTotalRetidoCSLL() {
        return totalRetidoCSLL;
    }

    public void setTotalRetidoCSLL(BigDecimal totalRetidoCSLL) {
        this.totalRetidoCSLL = totalRetidoCSLL;
    }

}
