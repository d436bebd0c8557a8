/*
 * Cash account entity stored through JPA, versioned by Hibernate Envers (@Audited) and indexed by
 * Hibernate Search (@Indexed). It holds a classification code, a debit or credit flag, a level, a
 * description, active and efetivo flags, and an optional ContaContabil link. Mapping and index
 * annotations sit on the getters, so column rules such as length, uniqueness and updatability are
 * read there.
 */
package com.ats.caixa.model.pojo.cadastro;

import com.ats.basico.model.pojo.ContaContabil;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

@Audited
@Entity
@Indexed
public class ContaCaixa extends PersistentImpl {

	private static final long	serialVersionUID	= -2036995766085586299L;
	/**
	 * Value stored in debitoCredito for a debit account, with DEBCRED_CREDITO below as the credit
	 * value. The column holds one character, so only single-letter codes fit.
	 */
	public static String		DEBCRED_DEBITO		= "D";
	public static String		DEBCRED_CREDITO		= "C";
	private Boolean				efetivo;
	private String				contaCaixa;							// Classificação do plano de contas
	private String				debitoCredito;						// "D" ou "C"
	private Integer				nivel;								// Nivel da conta
	private String				descricao;							// Descrição da conta
	private Boolean				ativo;								// Conta ativa ou inativa
	private ContaContabil 		contaContabil;						// conta contabil a que está associada
	
	@Field(index = Index.UN_TOKENIZED)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	/**
	 * The code must be present, unique across all accounts and at most 16 characters. UN_TOKENIZED
	 * indexes it as one term, so searches match the whole code rather than parts of it.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 16, unique = true, nullable = false)
	public String getContaCaixa() {
		return contaCaixa;
	}

	public void setContaCaixa(String contaCaixa) {
		this.contaCaixa = contaCaixa;
	}

	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 1, nullable = false)
	public String getDebitoCredito() {
		return debitoCredito;
	}

	public void setDebitoCredito(String debitoCredito) {
		this.debitoCredito = debitoCredito;
	}

	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 60, nullable = false)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Field(index = Index.UN_TOKENIZED)
	@Basic
	public Boolean getEfetivo() {
		return efetivo;
	}

	public void setEfetivo(Boolean efetivo) {
		this.efetivo = efetivo;
	}

	/**
	 * updatable = false keeps the level fixed once inserted, so a later setNivel changes the
	 * object but not the stored column.
	 */
	@Basic
	@Column(updatable = false)
	public Integer getNivel() {
		return nivel;
	}

	public void setNivel(Integer nivel) {
		this.nivel = nivel;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public ContaContabil getContaContabil() {
		return contaContabil;
	}

	public void setContaContabil(ContaContabil contaContabil) {
		this.contaContabil = contaContabil;
	}

}
