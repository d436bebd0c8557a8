/*
 * Audited JPA entity for a payment made through a ConvenioFinanceiro: date, authorisation number,
 * Double value, conveniado and matricula strings, and the Pagamento it generated. Accessors store
 * and return fields directly with no checks.
 */
package com.ats.financeiro.model.pojo;


import java.util.Date;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import javax.persistence.Entity;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Audited
@Entity
public class PagamentoConvenio extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private ConvenioFinanceiro convenio;
	private Date data;
	private String numeroAutorizacao;
	private Pagamento pagamentoGerado;
	/**
	 * Double is binary floating point, so sums of many values can show small rounding differences.
	 */
	private Double valor;

	/**
	 * NOT_AUDITED lets Envers store only the link id, so ConvenioFinanceiro need not be audited;
	 * history then shows the convenio as it is now, not as it was at the revision.
	 */
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch = FetchType.LAZY)
	public ConvenioFinanceiro getConvenio() {
		return convenio;
	}

	public void setConvenio(ConvenioFinanceiro convenio) {
		this.convenio = convenio;
	}

	/**
	 * DATE keeps only the day.
	 */
	@Temporal(TemporalType.DATE)
	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public String getNumeroAutorizacao() {
		return numeroAutorizacao;
	}

	public void setNumeroAutorizacao(String numeroAutorizacao) {
		this.numeroAutorizacao = numeroAutorizacao;
	}

	/**
	 * Lazy link without NOT_AUDITED, so Envers audits this relation and expects Pagamento to be
	 * audited as well.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Pagamento getPagamentoGerado() {
		return pagamentoGerado;
	}

	public void setPagamentoGerado(Pagamento pagamentoGerado) {
		this.pagamentoGerado = pagamentoGerado;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	/**
	 * Both are plain strings stored as given; nothing here checks their format.
	 */
	private String conveniado;
	private String matricula;

	public String getConveniado() {
		return conveniado;
	}

	public void setConveniado(String conveniado) {
		this.conveniado = conveniado;
	}

	public String getMatricula() {
		return matricula;
	}

	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}
}
