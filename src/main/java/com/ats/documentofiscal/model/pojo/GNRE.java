/*
 * Persists one GNRE as a JPA entity, and Hibernate Envers records its changes in audit tables.
 * Common persistence fields come from PersistentImpl. The mapping sits on the getters, and the
 * fields are plain storage with no logic. The payer's identity, the two states, the bank data, the
 * amount and the dates are set and read through accessors.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.Estado;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

/**
 * Guia nacional de recolhimento de tributos estaduais paga pelo contribuinte substituto, listed
 * in the Sintegra record 55 of its reference month.
 */
@Audited
@Entity
public class GNRE extends PersistentImpl {

	private static final long serialVersionUID = 6385902466317413219L;

	/**
	 * Primitive long, so an unset CNPJ reads as 0, never null, and any leading zeros are not kept
	 * in the number.
	 */
	private long cnpj;
	private String inscricaoEstadual;
	private Date dataPagamento;
	private Estado ufSubstituto;
	private Estado ufFavorecido;
	private String codBanco;
	private String codAgencia;
	private String numeroAutenticacao;
	private BigDecimal valor;
	private Date dataVencimento;
	private AnoMes mesAno;
	private String numeroConvenio;

	public long getCnpj() {
		return cnpj;
	}

	public void setCnpj(long cnpj) {
		this.cnpj = cnpj;
	}

	/**
	 * The column holds at most 14 characters.
	 */
	@Column(length = 14)
	public String getInscricaoEstadual() {
		return inscricaoEstadual;
	}

	public void setInscricaoEstadual(String inscricaoEstadual) {
		this.inscricaoEstadual = inscricaoEstadual;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day, so any time of day on the Date is lost on
	 * save; dataVencimento is mapped the same way.
	 */
	@Temporal(TemporalType.DATE)
	public Date getDataPagamento() {
		return dataPagamento;
	}

	public void setDataPagamento(Date dataPagamento) {
		this.dataPagamento = dataPagamento;
	}

	/**
	 * Both state references load eagerly with the guide, and their join columns are declared not
	 * null, so ufSubstituto and ufFavorecido must be set before the guide is saved.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "ufSubstituto_id", nullable = false)
	public Estado getUfSubstituto() {
		return ufSubstituto;
	}

	public void setUfSubstituto(Estado ufSubstituto) {
		this.ufSubstituto = ufSubstituto;
	}

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "ufFavorecido_id", nullable = false)
	public Estado getUfFavorecido() {
		return ufFavorecido;
	}

	public void setUfFavorecido(Estado ufFavorecido) {
		this.ufFavorecido = ufFavorecido;
	}

	/**
	 * The bank code allows up to 3 characters and the agency below up to 4, both kept as text.
	 */
	@Column(length = 3)
	public String getCodBanco() {
		return codBanco;
	}

	public void setCodBanco(String codBanco) {
		this.codBanco = codBanco;
	}

	@Column(length = 4)
	public String getCodAgencia() {
		return codAgencia;
	}

	public void setCodAgencia(String codAgencia) {
		this.codAgencia = codAgencia;
	}

	@Column(length = 20)
	public String getNumeroAutenticacao() {
		return numeroAutenticacao;
	}

	public void setNumeroAutenticacao(String numeroAutenticacao) {
		this.numeroAutenticacao = numeroAutenticacao;
	}

	/**
	 * Precision 15 with scale 2 allows at most 13 digits before the decimal point and two after
	 * it.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	@Temporal(TemporalType.DATE)
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	/**
	 * Reference month; the Sintegra query matches it against the first day of the file period.
	 */
	@Embedded
	public AnoMes getMesAno() {
		return mesAno;
	}

	public void setMesAno(AnoMes mesAno) {
		this.mesAno = mesAno;
	}

	/**
	 * At most 30 characters.
	 */
	@Column(length = 30)
	public String getNumeroConvenio() {
		return numeroConvenio;
	}

	public void setNumeroConvenio(String numeroConvenio) {
		this.numeroConvenio = numeroConvenio;
	}
}
