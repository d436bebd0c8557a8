/*
 * Summarises documents over a due-date period: an original total, amounts not yet due and overdue,
 * and a default percentage. Setters store the raw BigDecimals, and every getter except the period
 * passes its field through BigDecimalUtil.currency. Currency formatting is therefore applied on
 * read rather than on write.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.util.BigDecimalUtil;

import java.io.Serializable;
import java.math.BigDecimal;

public class TotalGeralDocumentos implements Serializable {

	private static final long serialVersionUID = 8100170366703737282L;

	private Periodo periodoVencimento;

	private BigDecimal totalOriginal;

	private BigDecimal totalAVencer;

	private BigDecimal totalVencido;

	private BigDecimal inadimplenciaPerc;

	public Periodo getPeriodoVencimento() {
		return periodoVencimento;
	}

	public void setPeriodoVencimento(Periodo periodoVencimento) {
		this.periodoVencimento = periodoVencimento;
	}

	public BigDecimal getTotalOriginal() {
		return BigDecimalUtil.currency(totalOriginal);
	}

	public void setTotalOriginal(BigDecimal totalGeral) {
		this.totalOriginal = totalGeral;
	}

	/**
	 * The open total is not stored but derived each call, as overdue plus not yet due, both
	 * already passed through currency. For example, 100.00 overdue and 250.50 to fall due give
	 * 350.50.
	 */
	public BigDecimal getTotalAberto() {
		return getTotalVencido().add(getTotalAVencer());
	}

	public BigDecimal getTotalAVencer() {
		return BigDecimalUtil.currency(totalAVencer);
	}

	public void setTotalAVencer(BigDecimal totalAVencer) {
		this.totalAVencer = totalAVencer;
	}

	public BigDecimal getTotalVencido() {
		return BigDecimalUtil.currency(totalVencido);
	}

	public void setTotalVencido(BigDecimal totalVencido) {
		this.totalVencido = totalVencido;
	}

	/**
	 * The percentage goes through the same currency helper as the money fields.
	 */
	public BigDecimal getInadimplenciaPerc() {
		return BigDecimalUtil.currency(inadimplenciaPerc);
	}

	public void setInadimplenciaPerc(BigDecimal inadimplenciaPerc) {
		this.inadimplenciaPerc = inadimplenciaPerc;
	}

}
