/*
 * Persists one line of a SolicitacaoRemessa: the Item and grade, the unit, three quantities, an
 * approval timestamp, a reprovado flag, and optional links to a ReservaEstoque and a
 * TransferenciaEstoqueItem. Envers audits the line along with its parent. The unit and transfer
 * item references are recorded without auditing their targets. SerialSolicitacaoRemessa rows
 * attached to the line are saved and deleted with it through cascade.
 */
package com.ats.estoque.model.pojo;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Audited
@Entity
public class SolicitacaoRemessaItem extends PersistentImpl {

	private static final long serialVersionUID = -4716596985009380279L;
	private SolicitacaoRemessa solicitacaoRemessa;
	private Date dataAprovacao;
	private Item item;
	private RelacionamentoGrade grade;
	private Unidade unidade;
	private BigDecimal quantidadeDisponivel;
	private BigDecimal quantidadeDesejada;
	private BigDecimal quantidadeAprovada;
	private ReservaEstoque reserva;
	private TransferenciaEstoqueItem transferenciaEstoqueItem;
	private Collection<SerialSolicitacaoRemessa> seriais;
	private Boolean reprovado;

	/**
	 * Eager fetch loads the parent request whenever an item is loaded. This side owns
	 * solicitacaoremessa_id, which the parent's itens collection is mapped by, so it must be set
	 * for the item to appear under its request.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name="solicitacaoremessa_id")
	public SolicitacaoRemessa getSolicitacaoRemessa() {
		return solicitacaoRemessa;
	}

	public void setSolicitacaoRemessa(SolicitacaoRemessa solicitacaoRemessa) {
		this.solicitacaoRemessa = solicitacaoRemessa;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public RelacionamentoGrade getGrade() {
		return grade;
	}

	public void setGrade(RelacionamentoGrade grade) {
		this.grade = grade;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Unidade getUnidade() {
		return unidade;
	}

	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}

	/**
	 * Precision 12 and scale 2 allow up to ten digits before the decimal point and two after, for
	 * example 1234567890.25. The desired and approved quantity columns use the same layout.
	 */
	@Column(precision = 12, scale = 2)
	public BigDecimal getQuantidadeDisponivel() {
		return quantidadeDisponivel;
	}

	public void setQuantidadeDisponivel(BigDecimal quantidadeDisponivel) {
		this.quantidadeDisponivel = quantidadeDisponivel;
	}

	@Column(precision = 12, scale = 2)
	public BigDecimal getQuantidadeDesejada() {
		return quantidadeDesejada;
	}

	public void setQuantidadeDesejada(BigDecimal quantidadeDesejada) {
		this.quantidadeDesejada = quantidadeDesejada;
	}

	@Column(precision = 12, scale = 2)
	public BigDecimal getQuantidadeAprovada() {
		return quantidadeAprovada;
	}

	public void setQuantidadeAprovada(BigDecimal quantidadeAprovada) {
		this.quantidadeAprovada = quantidadeAprovada;
	}

	/**
	 * There is no nullable=false here, so the reservation link is optional, unlike item, grade and
	 * unidade.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public ReservaEstoque getReserva() {
		return reserva;
	}

	public void setReserva(ReservaEstoque reserva) {
		this.reserva = reserva;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public TransferenciaEstoqueItem getTransferenciaEstoqueItem() {
		return transferenciaEstoqueItem;
	}

	public void setTransferenciaEstoqueItem(
			TransferenciaEstoqueItem transferenciaEstoqueItem) {
		this.transferenciaEstoqueItem = transferenciaEstoqueItem;
	}

	/**
	 * The foreign key solicitacaoremessaitem_id lives in the SerialSolicitacaoRemessa table but is
	 * written from this side, because the mapping has no mappedBy. Cascade ALL is set without
	 * orphanRemoval, so removing a serial from the collection clears its foreign key rather than
	 * deleting the row.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinColumn(name="solicitacaoremessaitem_id")
	public Collection<SerialSolicitacaoRemessa> getSeriais() {
		return seriais;
	}

	public void setSeriais(Collection<SerialSolicitacaoRemessa> seriais) {
		this.seriais = seriais;
	}

	@Column
	public Boolean getReprovado() {
		return reprovado;
	}

	public void setReprovado(Boolean reprovado) {
		this.reprovado = reprovado;
	}

	/**
	 * Unlike the parent's date-only dataSolicitacao, this column also keeps the time of day.
	 */
	@Column
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataAprovacao() {
		return dataAprovacao;
	}

	public void setDataAprovacao(Date dataAprovacao) {
		this.dataAprovacao = dataAprovacao;
	}
}
