/*
 * Extends FormaPagamentoPedido to hold a cheque payment as an Envers-audited entity. The cheque,
 * filial and pessoa relations point at entities that are not audited, so revisions keep only their
 * references. Every other field maps to a plain column on this entity. No method checks or derives
 * a value; each getter returns exactly what its setter stored, so any check on the typed cheque
 * data must happen before it is set.
 */
package com.ats.venda.model.pojo;

import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Pagamento do pedido em cheque. Guarda os dados digitados do cheque e o ChequeRecebido gerado
 * a partir deles no faturamento.
 */
@Audited
@Entity
public class PagamentoPedidoCheque extends FormaPagamentoPedido {

	private static final long	serialVersionUID	= 6180245523707374617L;

	/**
	 * Cascade ALL on this relation means that persisting, merging or removing this payment does
	 * the same to the linked ChequeRecebido, so deleting a payment also deletes its cheque.
	 */
	private ChequeRecebido		cheque;
	private Filial				filial;
	private String				banco;
	private String				nomeBanco;
	private String				agencia;
	private String				conta;
	private Integer				numeroCheque;
	private BigDecimal			valorCheque;
	private Date				dataEmissao;
	private Date				dataEntrada;
	private Pessoa				pessoa;
	private String				sacado;
	private String				cpfCnpj;
	private String				historico;

	/**
	 * NOT_AUDITED lets Envers record only the cheque's key in each revision, so the ChequeRecebido
	 * entity itself does not need to be audited.
	 */
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public ChequeRecebido getCheque() {
		return cheque;
	}

	public void setCheque(ChequeRecebido cheque) {
		this.cheque = cheque;
	}

	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	/**
	 * Bank, agency and account codes are kept as text in bounded columns (10, 10 and 20
	 * characters), so leading zeros survive and longer input will not fit.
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

	public Integer getNumeroCheque() {
		return numeroCheque;
	}

	public void setNumeroCheque(Integer numeroCheque) {
		this.numeroCheque = numeroCheque;
	}

	/**
	 * Stored with two decimal places and at most 13 digits before the point, so the column holds
	 * values up to 9,999,999,999,999.99.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getValorCheque() {
		return valorCheque;
	}

	public void setValorCheque(BigDecimal valorCheque) {
		this.valorCheque = valorCheque;
	}

	/**
	 * DATE keeps only the calendar day, so any time of day set on dataEmissao or dataEntrada is
	 * dropped when saved.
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

	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch = FetchType.LAZY)
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public String getSacado() {
		return sacado;
	}

	public void setSacado(String sacado) {
		this.sacado = sacado;
	}

	/**
	 * Eighteen characters fit a CNPJ written with punctuation, for example "12.345.678/0001-90",
	 * and a formatted CPF of 14 characters also fits.
	 */
	@Column(length = 18)
	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

}
