/*
 * Holds one balance report for an OrdemCompra: the order, its status, a list of
 * SaldoOrdemCompraMestre rows and four double totals. Nothing is computed here. Each total starts
 * at 0.0 and keeps whatever a caller sets, so keeping the totals in step with the rows is the
 * caller's job.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.enumeration.StatusOrdemCompra;

import java.util.List;

public class RelatorioSaldoOrdemCompra {
	private OrdemCompra ordemCompra;
	private StatusOrdemCompra status;
	/**
	 * Stored and returned by reference. Changes made to the list after setSaldoOrdemCompra show
	 * through getSaldoOrdemCompra, and it is null until set.
	 */
	private List<SaldoOrdemCompraMestre> saldoOrdemCompra;
	
	/**
	 * Plain doubles can never be null, but summing fractional quantities can leave binary rounding
	 * error.
	 */
	private double totalQtdSolicitada;
	private double totalQtdEntregue;
	private double saldoQtd;
	private double saldoValor;
	
	public OrdemCompra getOrdemCompra() {
		return ordemCompra;
	}
	
	public void setOrdemCompra(OrdemCompra ordemCompra) {
		this.ordemCompra = ordemCompra;
	}
	
	public StatusOrdemCompra getStatus() {
		return status;
	}
	
	public void setStatus(StatusOrdemCompra status) {
		this.status = status;
	}
	
	public List<SaldoOrdemCompraMestre> getSaldoOrdemCompra() {
		return saldoOrdemCompra;
	}
	
	public void setSaldoOrdemCompra(List<SaldoOrdemCompraMestre> saldoOrdemCompra) {
		this.saldoOrdemCompra = saldoOrdemCompra;
	}
	
	public double getTotalQtdSolicitada() {
		return totalQtdSolicitada;
	}
	
	public void setTotalQtdSolicitada(double totalQtdSolicitada) {
		this.totalQtdSolicitada = totalQtdSolicitada;
	}

	public double getTotalQtdEntregue() {
		return totalQtdEntregue;
	}

	public void setTotalQtdEntregue(double totalQtdEntregue) {
		this.totalQtdEntregue = totalQtdEntregue;
	}

	public double getSaldoQtd() {
		return saldoQtd;
	}

	public void setSaldoQtd(double saldoQtd) {
		this.saldoQtd = saldoQtd;
	}

	public double getSaldoValor() {
		return saldoValor;
	}

	public void setSaldoValor(double saldoValor) {
		this.saldoValor = saldoValor;
	}
}
