/*
 * Accumulates five money amounts for one tax bucket: total, items, services, ISS and withholdings.
 * Every read passes the stored field through BigDecimalUtil.currency, and the add methods build on
 * those getter results. soma and subtrai apply all five fields of another instance and return
 * this, which lets ApuracaoImpostosAux chain calls.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.framework.util.BigDecimalUtil;

import java.math.BigDecimal;

public class ApuracaoImpostosTotalAux {

	private BigDecimal total;
	private BigDecimal itens;
	private BigDecimal servicos;
	private BigDecimal iss;
	private BigDecimal retencoes;

	public BigDecimal getTotal() {
		return BigDecimalUtil.currency(total);
	}

	/**
	 * Reads the current value through getTotal rather than the field, so it stores
	 * currency(current) plus currency(argument); the other add methods follow the same pattern.
	 */
	public void addTotal(BigDecimal total) {
		this.total = this.getTotal().add(BigDecimalUtil.currency(total));
	}

	public BigDecimal getItens() {
		return BigDecimalUtil.currency(itens);
	}

	public void addItens(BigDecimal itens) {
		this.itens = this.getItens().add(BigDecimalUtil.currency(itens));
	}

	public BigDecimal getServicos() {
		return BigDecimalUtil.currency(servicos);
	}

	public void addServicos(BigDecimal servicos) {
		this.servicos = this.getServicos().add(BigDecimalUtil.currency(servicos));
	}

	public BigDecimal getIss() {
		return BigDecimalUtil.currency(iss);
	}

	public void addIss(BigDecimal iss) {
		this.iss = this.getIss().add(BigDecimalUtil.currency(iss));
	}

	public BigDecimal getRetencoes() {
		return BigDecimalUtil.currency(retencoes);
	}

	public void addRetencoes(BigDecimal retencoes) {
		this.retencoes = this.getRetencoes().add(BigDecimalUtil.currency(retencoes));
	}

	/**
	 * A null argument is ignored and this is returned unchanged.
	 */
	public ApuracaoImpostosTotalAux soma(ApuracaoImpostosTotalAux obj) {
		if (obj != null) {
			this.addTotal(obj.getTotal());
			this.addItens(obj.getItens());
			this.addServicos(obj.getServicos());
			this.addIss(obj.getIss());
			this.addRetencoes(obj.getRetencoes());
		}
		return this;
	}

	/**
	 * Writes the fields directly instead of going through the add methods; when the other amount
	 * is larger, the stored result is negative.
	 */
	public ApuracaoImpostosTotalAux subtrai(ApuracaoImpostosTotalAux obj) {
		if (obj != null) {
			this.total = this.getTotal().subtract(BigDecimalUtil.currency(obj.getTotal()));
			this.itens = this.getItens().subtract(BigDecimalUtil.currency(obj.getItens()));
			this.servicos = this.getServicos().subtract(BigDecimalUtil.currency(obj.getServicos()));
			this.iss = this.getIss().subtract(BigDecimalUtil.currency(obj.getIss()));
			this.retencoes = this.getRetencoes().subtract(BigDecimalUtil.currency(obj.getRetencoes()));
		}
		return this;
	}
}
