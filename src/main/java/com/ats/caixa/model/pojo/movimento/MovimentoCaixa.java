/*
 * JPA entity for a single cash movement, audited by Hibernate Envers so its changes are kept in
 * revision history. The mapping annotations sit on the getters. Each movement links to a required
 * sub cash register and branch and an optional cash account. It also stores the amount, a
 * one-character debit or credit marker, a description, the movement day, a full timestamp and a
 * manual-entry flag.
 */
package com.ats.caixa.model.pojo.movimento;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class MovimentoCaixa extends PersistentImpl {

	private static final long serialVersionUID = -6391269967397319357L;

	private Boolean lancamentoAvulso;

	private String numeroDocOrigem;

	private String debitoCredito;

	private Double valorMovimento;

	private String historico;

	private Date dataMovimento;

	private Date dataHoraMovimento;

	private ContaCaixa contaCaixa;

	private SubCaixa subCaixa;

	private Filial filial;

	public MovimentoCaixa() {
		super();
	}

	/**
	 * Lazy, non-null join: the sub cash register is loaded only when accessed, and a movement
	 * cannot be saved without one.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public SubCaixa getSubCaixa() {
		return subCaixa;
	}

	public void setSubCaixa(SubCaixa subCaixa) {
		this.subCaixa = subCaixa;
	}

	/**
	 * Same rules as the sub cash register: lazy loading and a required join column.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial empresaFilial) {
		this.filial = empresaFilial;
	}

	/**
	 * Eager and without nullable=false, so the cash account is loaded with each movement and its
	 * join column may be null.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	public ContaCaixa getContaCaixa() {
		return contaCaixa;
	}

	public void setContaCaixa(ContaCaixa contaCaixa) {
		this.contaCaixa = contaCaixa;
	}

	/**
	 * DATE keeps only the day, while dataHoraMovimento below also keeps the time, so both must be
	 * set separately.
	 */
	@Basic
	@Temporal(TemporalType.DATE)
	public Date getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(Date dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	@Basic
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHoraMovimento() {
		return dataHoraMovimento;
	}

	public void setDataHoraMovimento(Date dataHoraMovimento) {
		this.dataHoraMovimento = dataHoraMovimento;
	}

	/**
	 * The column holds a single character, so only a one-letter marker fits.
	 */
	@Column(length = 1)
	public String getDebitoCredito() {
		return debitoCredito;
	}

	public void setDebitoCredito(String debitoCredito) {
		this.debitoCredito = debitoCredito;
	}

	@Column(length = 255)
	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

	/**
	 * Nullable wrapper; a movement saved without setting it stores null, not false.
	 */
	@Basic
	public Boolean getLancamentoAvulso() {
		return lancamentoAvulso;
	}

	public void setLancamentoAvulso(Boolean lancamentoAvulso) {
		this.lancamentoAvulso = lancamentoAvulso;
	}

	@Basic
	public String getNumeroDocOrigem() {
		return numeroDocOrigem;
	}

	public void setNumeroDocOrigem(String numeroDocOrigem) {
		this.numeroDocOrigem = numeroDocOrigem;
	}

	/**
	 * Valor do movimento no caixa
	 * 
	 * @return Valor do movimento
	 */
	@Basic
	public Double getValorMovimento() {
		return valorMovimento;
	}

	public void setValorMovimento(Double valorMovimento) {
		this.valorMovimento = valorMovimento;
	}
}
