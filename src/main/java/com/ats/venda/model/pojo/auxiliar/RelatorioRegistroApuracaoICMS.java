/*
 * Carries the data of an ICMS calculation report: a collection of entry rows and a collection of
 * exit rows, each paired with four subtotal rows and a final tax balance. Every accessor only
 * reads or replaces a field, so nothing here derives a total from its collection or checks that
 * the parts add up to the whole. Whoever fills the object must compute the subtotals, totals and
 * balance and keep them consistent with the rows.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Collection;

public class RelatorioRegistroApuracaoICMS extends PersistentImpl {
	
	private static final long serialVersionUID = 235266068111585342L;
	
	/**
	 * The entry side holds the row collection followed by its subtotals for Estado, OutrosEstado
	 * and Exterior and then the overall total, all of the same row type as the detail rows.
	 */
	private Collection<RelatorioLivroFiscalTotal> entradas;
	private RelatorioLivroFiscalTotal totalEntradasEstado;
	private RelatorioLivroFiscalTotal totalEntradasOutrosEstado;
	private RelatorioLivroFiscalTotal totalEntradasExterior;
	private RelatorioLivroFiscalTotal totalEntradas;
	
	/**
	 * The exit side mirrors the entry side field for field, so any change made to one group's
	 * shape must be made to the other to keep the report symmetric.
	 */
	private Collection<RelatorioLivroFiscalTotal> saidas;
	private RelatorioLivroFiscalTotal totalSaidasEstado;
	private RelatorioLivroFiscalTotal totalSaidasOutrosEstado;
	private RelatorioLivroFiscalTotal totalSaidasExterior;
	private RelatorioLivroFiscalTotal totalSaidas;

	/**
	 * The final tax balance is a single BigDecimal rather than a row, and it stays null until a
	 * caller sets it.
	 */
	private BigDecimal saldoFinalImposto;

	public Collection<RelatorioLivroFiscalTotal> getEntradas() {
		return entradas;
	}

	/**
	 * The given collection is kept as the same reference, so later changes to it by the caller
	 * show up in the report.
	 */
	public void setEntradas(Collection<RelatorioLivroFiscalTotal> entradas) {
		this.entradas = entradas;
	}

	public RelatorioLivroFiscalTotal getTotalEntradasEstado() {
		return totalEntradasEstado;
	}

	public void setTotalEntradasEstado(RelatorioLivroFiscalTotal totalEntradasEstado) {
		this.totalEntradasEstado = totalEntradasEstado;
	}

	public RelatorioLivroFiscalTotal getTotalEntradasOutrosEstado() {
		return totalEntradasOutrosEstado;
	}

	public void setTotalEntradasOutrosEstado(RelatorioLivroFiscalTotal totalEntradasOutrosEstado) {
		this.totalEntradasOutrosEstado = totalEntradasOutrosEstado;
	}

	public RelatorioLivroFiscalTotal getTotalEntradasExterior() {
		return totalEntradasExterior;
	}

	public void setTotalEntradasExterior(RelatorioLivroFiscalTotal totalEntradasExterior) {
		this.totalEntradasExterior = totalEntradasExterior;
	}

	public RelatorioLivroFiscalTotal getTotalEntradas() {
		return totalEntradas;
	}

	public void setTotalEntradas(RelatorioLivroFiscalTotal totalEntradas) {
		this.totalEntradas = totalEntradas;
	}

	public Collection<RelatorioLivroFiscalTotal> getSaidas() {
		return saidas;
	}

	public void setSaidas(Collection<RelatorioLivroFiscalTotal> saidas) {
		this.saidas = saidas;
	}

	public RelatorioLivroFiscalTotal getTotalSaidasEstado() {
		return totalSaidasEstado;
	}

	public void setTotalSaidasEstado(RelatorioLivroFiscalTotal totalSaidasEstado) {
		this.totalSaidasEstado = totalSaidasEstado;
	}

	public RelatorioLivroFiscalTotal getTotalSaidasOutrosEstado() {
		return totalSaidasOutrosEstado;
	}

	public void setTotalSaidasOutrosEstado(RelatorioLivroFiscalTotal totalSaidasOutrosEstado) {
		this.totalSaidasOutrosEstado = totalSaidasOutrosEstado;
	}

	public RelatorioLivroFiscalTotal getTotalSaidasExterior() {
		return totalSaidasExterior;
	}

	public void setTotalSaidasExterior(RelatorioLivroFiscalTotal totalSaidasExterior) {
		this.totalSaidasExterior = totalSaidasExterior;
	}

	public RelatorioLivroFiscalTotal getTotalSaidas() {
		return totalSaidas;
	}

	public void setTotalSaidas(RelatorioLivroFiscalTotal totalSaidas) {
		this.totalSaidas = totalSaidas;
	}

	public BigDecimal getSaldoFinalImposto() {
		return saldoFinalImposto;
	}

	public void setSaldoFinalImposto(BigDecimal saldoFinalImposto) {
		this.saldoFinalImposto = saldoFinalImposto;
	}
	

}
