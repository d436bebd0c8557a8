/*
 * Records one card settlement: the operator, the due and effective dates, the bank account, the
 * total amount, the liquidation it produced, and the receivable documents and card return records
 * it covers. The relations to other entities have no cascade, so linked rows must already exist.
 * Envers audits this entity; for the account and the liquidation it records only the ids of the
 * targets.
 */
package com.ats.financeiro.model.pojo;

import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Audited
public class EfetivacaoCartao extends PersistentImpl {

	private static final long serialVersionUID = 5222242579343739226L;

	private TipoOperadoraCartao operadora;
	private Date dataVencimento;
	private Date dataEfetivacao;
	private ContaBancaria contaBancaria;
	private BigDecimal totalDocumentos;

	private LiquidacaoDocumento liquidacaoGerada;
	private Set<DocumentoReceber> documentosLiquidados;
	private Set<RetornoCartao> cartoesEfetivados;

	/**
	 * The enum is stored by name in at most 8 characters. Renaming a constant breaks the rows that
	 * already hold the old name, and a name longer than 8 characters does not fit the column.
	 */
	@Column(nullable = false, length = 8)
	@Enumerated(EnumType.STRING)
	public TipoOperadoraCartao getOperadora() {
		return operadora;
	}

	public void setOperadora(TipoOperadoraCartao operadora) {
		this.operadora = operadora;
	}

	/**
	 * Both dates are required and are stored without time of day.
	 */
	@Column(nullable = false)
	@Temporal(TemporalType.DATE)
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	@Column(nullable = false)
	@Temporal(TemporalType.DATE)
	public Date getDataEfetivacao() {
		return dataEfetivacao;
	}

	public void setDataEfetivacao(Date dataEfetivacao) {
		this.dataEfetivacao = dataEfetivacao;
	}

	/**
	 * The account is required at the database level. NOT_AUDITED lets Envers record the relation
	 * without requiring ContaBancaria to be audited.
	 */
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public ContaBancaria getContaBancaria() {
		return contaBancaria;
	}

	public void setContaBancaria(ContaBancaria contaBancaria) {
		this.contaBancaria = contaBancaria;
	}

	/**
	 * With precision 18 and scale 2, the column allows up to 16 integer digits and two decimals.
	 * It is NOT NULL but has no validator, so a missing total fails only on insert.
	 */
	@Column(precision = 18, scale = 2, nullable = false)
	public BigDecimal getTotalDocumentos() {
		return totalDocumentos;
	}

	public void setTotalDocumentos(BigDecimal totalDocumentos) {
		this.totalDocumentos = totalDocumentos;
	}

	/**
	 * This reference is optional, so it stays null until a liquidation is linked. Only the id is
	 * kept in audit revisions.
	 */
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch = FetchType.LAZY)
	public LiquidacaoDocumento getLiquidacaoGerada() {
		return liquidacaoGerada;
	}

	public void setLiquidacaoGerada(LiquidacaoDocumento liquidacaoGerada) {
		this.liquidacaoGerada = liquidacaoGerada;
	}

	/**
	 * With no JoinColumn, this one-to-many is kept in a default join table. With no cascade, each
	 * DocumentoReceber must already be persisted.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	public Set<DocumentoReceber> getDocumentosLiquidados() {
		return documentosLiquidados;
	}

	public void setDocumentosLiquidados(Set<DocumentoReceber> documentosLiquidados) {
		this.documentosLiquidados = documentosLiquidados;
	}

	/**
	 * This is mapped like documentosLiquidados, through a default join table and without cascade.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	public Set<RetornoCartao> getCartoesEfetivados() {
		return cartoesEfetivados;
	}

	public void setCartoesEfetivados(Set<RetornoCartao> cartoesEfetivados) {
		this.cartoesEfetivados = cartoesEfetivados;
	}
}
