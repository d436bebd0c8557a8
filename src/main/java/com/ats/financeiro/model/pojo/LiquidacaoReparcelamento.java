/*
 * Records one renegotiation of installments: the old and new financial plan with their installment
 * counts, the payment, the liquidation it produced, and the receivable documents and card returns
 * it replaced. Envers audits this entity. The links to plans, financing and the generated
 * liquidation are marked NOT_AUDITED, so history keeps only their ids and shows those targets in
 * their current state.
 */
package com.ats.financeiro.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Audited
@Entity
public class LiquidacaoReparcelamento extends PersistentImpl {

	private static final long serialVersionUID = -8623776249817507618L;

	private PlanoFinanceira planoOriginal;
	private PlanoFinanceira planoNovo;
	private Integer quantidadeParcelasOriginal;
	private Integer quantidadeParcelasNova;
	private Financiamento financiamento;
	private Pagamento pagamento;
	private LiquidacaoDocumento liquidacaoGerada;
	private Set<DocumentoReceber> documentosReparcelados;
	private Set<RetornoCartao> cartoesReparcelados;

	/**
	 * Optional, unlike planoNovo, whose join column is declared not null.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public PlanoFinanceira getPlanoOriginal() {
		return planoOriginal;
	}

	public void setPlanoOriginal(PlanoFinanceira planoOriginal) {
		this.planoOriginal = planoOriginal;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public PlanoFinanceira getPlanoNovo() {
		return planoNovo;
	}

	public void setPlanoNovo(PlanoFinanceira planoNovo) {
		this.planoNovo = planoNovo;
	}

	/**
	 * Both installment counts are required columns, but as Integer they can be null in Java; that
	 * fails only when the row is flushed.
	 */
	@Column(nullable = false)
	public Integer getQuantidadeParcelasOriginal() {
		return quantidadeParcelasOriginal;
	}

	public void setQuantidadeParcelasOriginal(Integer quantidadeParcelasOrig) {
		this.quantidadeParcelasOriginal = quantidadeParcelasOrig;
	}

	@Column(nullable = false)
	public Integer getQuantidadeParcelasNova() {
		return quantidadeParcelasNova;
	}

	public void setQuantidadeParcelasNova(Integer quantidadeParcelasNova) {
		this.quantidadeParcelasNova = quantidadeParcelasNova;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Financiamento getFinanciamento() {
		return financiamento;
	}

	public void setFinanciamento(Financiamento financiamento) {
		this.financiamento = financiamento;
	}

	/**
	 * This is the only many-to-one here without NOT_AUDITED, so Envers expects Pagamento to be an
	 * audited entity as well.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public Pagamento getPagamento() {
		return pagamento;
	}

	public void setPagamento(Pagamento pagamento) {
		this.pagamento = pagamento;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public LiquidacaoDocumento getLiquidacaoGerada() {
		return liquidacaoGerada;
	}

	public void setLiquidacaoGerada(LiquidacaoDocumento liquidacaoGerada) {
		this.liquidacaoGerada = liquidacaoGerada;
	}

	/**
	 * With no join column and no mappedBy, JPA maps this set through a default join table, and
	 * Envers audits that table along with the entity. There is no cascade, so the documents must
	 * already be persistent.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	public Set<DocumentoReceber> getDocumentosReparcelados() {
		return documentosReparcelados;
	}

	public void setDocumentosReparcelados(Set<DocumentoReceber> documentosReparcelados) {
		this.documentosReparcelados = documentosReparcelados;
	}

	/**
	 * Uses the same join-table mapping as documentosReparcelados and holds the card returns
	 * replaced by this renegotiation.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	public Set<RetornoCartao> getCartoesReparcelados() {
		return cartoesReparcelados;
	}

	public void setCartoesReparcelados(Set<RetornoCartao> cartoesReparcelados) {
		this.cartoesReparcelados = cartoesReparcelados;
	}

}
