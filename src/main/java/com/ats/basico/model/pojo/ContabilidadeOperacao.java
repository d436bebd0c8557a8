/*
 * Records, for one operation, a credit side and a debit side, each given as an account and an
 * alias enum. It also holds a formula, a history record and four CuringaHistoricoContabil values.
 * Every association is lazy and every enum is stored by name. No field is marked required, so any
 * of them may be null.
 */
package com.ats.basico.model.pojo;

import com.ats.basico.model.pojo.enumeration.ApelidoContabilidade;
import com.ats.basico.model.pojo.enumeration.CuringaHistoricoContabil;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class ContabilidadeOperacao extends PersistentImpl {

	private static final long serialVersionUID = -69866943904354491L;

	private ContaContabil contaContabilCredito;

	private ApelidoContabilidade apelidoCredito;

	private ContaContabil contaContabilDebito;

	private ApelidoContabilidade apelidoDebito;

	private Formula formulaLancamento;
	
	private HistoricoContabil historicoContabil;
	
	private CuringaHistoricoContabil curinga1;
	
	private CuringaHistoricoContabil curinga2;
	
	private CuringaHistoricoContabil curinga3;
	
	private CuringaHistoricoContabil curinga4;

	/**
	 * Lazy, so reading the account's fields needs an open session or a fetch in the query; outside
	 * one, Hibernate fails when it touches the proxy.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public ContaContabil getContaContabilCredito() {
		return contaContabilCredito;
	}

	public void setContaContabilCredito(final ContaContabil contaContabilCredito) {
		this.contaContabilCredito = contaContabilCredito;
	}

	/**
	 * Stored as the constant name in a 50-character column, so reordering ApelidoContabilidade is
	 * harmless, but renaming a constant leaves saved rows that no longer match any constant.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 50)
	public ApelidoContabilidade getApelidoCredito() {
		return apelidoCredito;
	}

	public void setApelidoCredito(final ApelidoContabilidade apelidoCredito) {
		this.apelidoCredito = apelidoCredito;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public ContaContabil getContaContabilDebito() {
		return contaContabilDebito;
	}

	public void setContaContabilDebito(ContaContabil contaContabilDebito) {
		this.contaContabilDebito = contaContabilDebito;
	}

	@Enumerated(EnumType.STRING)
	@Column(length = 50)
	public ApelidoContabilidade getApelidoDebito() {
		return apelidoDebito;
	}

	public void setApelidoDebito(ApelidoContabilidade apelidoDebito) {
		this.apelidoDebito = apelidoDebito;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Formula getFormulaLancamento() {
		return formulaLancamento;
	}

	public void setFormulaLancamento(Formula formulaLancamento) {
		this.formulaLancamento = formulaLancamento;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public HistoricoContabil getHistoricoContabil() {
		return historicoContabil;
	}

	public void setHistoricoContabil(HistoricoContabil historicoContabil) {
		this.historicoContabil = historicoContabil;
	}

	/**
	 * Like the alias columns, the four wildcards are stored by constant name in 50-character
	 * columns, and each may be left null on its own.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 50)
	public CuringaHistoricoContabil getCuringa1() {
		return curinga1;
	}

	public void setCuringa1(final CuringaHistoricoContabil curinga1) {
		this.curinga1 = curinga1;
	}

	@Enumerated(EnumType.STRING)
	@Column(length = 50)
	public CuringaHistoricoContabil getCuringa2() {
		return curinga2;
	}

	public void setCuringa2(final CuringaHistoricoContabil curinga2) {
		this.curinga2 = curinga2;
	}

	@Enumerated(EnumType.STRING)
	@Column(length = 50)
	public CuringaHistoricoContabil getCuringa3() {
		return curinga3;
	}

	public void setCuringa3(final CuringaHistoricoContabil curinga3) {
		this.curinga3 = curinga3;
	}

	@Enumerated(EnumType.STRING)
	@Column(length = 50)
	public CuringaHistoricoContabil getCuringa4() {
		return curinga4;
	}

	public void setCuringa4(final CuringaHistoricoContabil curinga4) {
		this.curinga4 = curinga4;
	}
	
}
