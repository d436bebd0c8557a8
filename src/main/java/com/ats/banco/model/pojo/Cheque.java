/*
 * JPA entity holding a cheque's bank identity, dates, value, status and return reason, plus links
 * to a branch, a person and occurrence records; the mapping annotations sit on the getters.
 */
package com.ats.banco.model.pojo;


import com.ats.banco.model.pojo.enumeration.MotivoDevolucao;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Cheque data shared by issued and received cheques; each subclass has its own table joined to
 * cheque by id.
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public class Cheque extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private Filial filial;
	private String banco;
	private String nomeBanco;
	private String agencia;
	private String conta;
	private Integer numeroCheque;
	/**
	 * Issue date; MestreCheques calls the matching field emissao.
	 */
	private Date dataEmissao;
	private Date dataEntrada;
	/**
	 * Wrapper type, so an unset value is null rather than 0.
	 */
	private Double valorCheque;
	private String historico;
	private SituacaoCheque situacao;
	private MotivoDevolucao motivoDevolucao;
	private Pessoa pessoa;
	private List<OcorrenciaCheque> ocorrenciaCheque;

	/**
	 * LAZY: the branch is fetched on first access, which needs an open Hibernate session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	/**
	 * length only sizes the generated column; nothing in this class checks the string's length,
	 * and the same holds for agencia and conta.
	 */
	@Column(length = 10)
	public String getBanco() {
		return banco;
	}

	public void setBanco(String banco) {
		this.banco = banco;
	}

	public String getNomeBanco() {
		return nomeBanco;
	}

	public void setNomeBanco(String nomeBanco) {
		this.nomeBanco = nomeBanco;
	}

	@Column(length = 10)
	public String getAgencia() {
		return agencia;
	}

	public void setAgencia(String agencia) {
		this.agencia = agencia;
	}

	@Column(length = 20)
	public String getConta() {
		return conta;
	}

	public void setConta(String conta) {
		this.conta = conta;
	}

	/**
	 * Integer wrapper, so null means no number was given.
	 */
	public Integer getNumeroCheque() {
		return numeroCheque;
	}

	public void setNumeroCheque(Integer numeroCheque) {
		this.numeroCheque = numeroCheque;
	}

	/**
	 * DATE keeps only the calendar day, so any time of day set here is dropped on save.
	 */
	@Temporal(TemporalType.DATE)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@Temporal(TemporalType.DATE)
	public Date getDataEntrada() {
		return dataEntrada;
	}

	public void setDataEntrada(Date dataEntrada) {
		this.dataEntrada = dataEntrada;
	}

	public Double getValorCheque() {
		return valorCheque;
	}

	public void setValorCheque(Double valorCheque) {
		this.valorCheque = valorCheque;
	}

	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

	/**
	 * Stored as the constant's name, so renaming a constant breaks existing rows while reordering
	 * does not; the longest name, DEVOLUCAO_DEFINITIVA, has 20 characters and fits length 30.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 30)
	public SituacaoCheque getSituacao() {
		return situacao;
	}

	public void setSituacao(SituacaoCheque situacao) {
		this.situacao = situacao;
	}

	/**
	 * Same name-based storage as situacao, up to 30 characters.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 30)
	public MotivoDevolucao getMotivoDevolucao() {
		return motivoDevolucao;
	}

	public void setMotivoDevolucao(MotivoDevolucao motivoDevolucao) {
		this.motivoDevolucao = motivoDevolucao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	/**
	 * Unidirectional: with no mappedBy or join column, the JPA default maps this list through a
	 * join table, and cascade ALL saves, merges and removes occurrences along with the cheque.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public List<OcorrenciaCheque> getOcorrenciaCheque() {
		return ocorrenciaCheque;
	}

	public void setOcorrenciaCheque(List<OcorrenciaCheque> ocorrenciaCheque) {
		this.ocorrenciaCheque = ocorrenciaCheque;
	}
}
