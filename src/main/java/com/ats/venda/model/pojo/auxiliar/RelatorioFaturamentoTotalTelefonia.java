/*
 * Serializable set of summary figures, one int count and eleven Double amounts, each written and
 * read through its accessors with no arithmetic linking them.
 */
package com.ats.venda.model.pojo.auxiliar;

import java.io.Serializable;

public class RelatorioFaturamentoTotalTelefonia implements Serializable{
	
	private static final long serialVersionUID = -5217896296664763451L;
	
	/**
	 * quantPedidos is a primitive int, so it reads 0 when never set and cannot hold null, while
	 * the Double fields below read null until set.
	 */
	private int quantPedidos;
	private Double totalVendas;
	private Double descontoOperadora;
	private Double descontoItemGlobal;
	private Double totalTrocas;
	private Double totalDevolucaoes;
	private Double creditoAvulsoCx;
	private Double debitoAvulsoCx;
	/**
	 * totalGeral is stored as given and is not derived from the other amounts here, so it can
	 * disagree with them if a caller sets them separately.
	 */
	private Double totalGeral;
	private Double totalServicoSC;
	private Double totalCupomFiscal;
	private Double totalFrete;
	
	public int getQuantPedidos() {
		return quantPedidos;
	}
	public void setQuantPedidos(int quantPedidos) {
		this.quantPedidos = quantPedidos;
	}
	public Double getTotalVendas() {
		return totalVendas;
	}
	public void setTotalVendas(Double totalVendas) {
		this.totalVendas = totalVendas;
	}
	public Double getDescontoOperadora() {
		return descontoOperadora;
	}
	public void setDescontoOperadora(Double descontoOperadora) {
		this.descontoOperadora = descontoOperadora;
	}
	public Double getDescontoItemGlobal() {
		return descontoItemGlobal;
	}
	public void setDescontoItemGlobal(Double descontoItemGlobal) {
		this.descontoItemGlobal = descontoItemGlobal;
	}
	public Double getTotalTrocas() {
		return totalTrocas;
	}

	public void setTotalTrocas(Double totalTrocas) {
		this.totalTrocas = totalTrocas;
	}

	/**
	 * The accessors follow the field spelling totalDevolucaoes, so any binding by property name
	 * must use that exact spelling.
	 */
	public Double getTotalDevolucaoes() {
		return totalDevolucaoes;
	}

	public void setTotalDevolucaoes(Double totalDevolucaoes) {
		this.totalDevolucaoes = totalDevolucaoes;
	}
	public Double getCreditoAvulsoCx() {
		return creditoAvulsoCx;
	}
	public void setCreditoAvulsoCx(Double creditoAvulsoCx) {
		this.creditoAvulsoCx = creditoAvulsoCx;
	}

	public Double getDebitoAvulsoCx() {
		return debitoAvulsoCx;
	}
	public void setDebitoAvulsoCx(Double debitoAvulsoCx) {
		this.debitoAvulsoCx = debitoAvulsoCx;
	}
	public Double getTotalGeral() {
		return totalGeral;
	}
	public void setTotalGeral(Double totalGeral) {
		this.totalGeral = totalGeral;
	}
	public Double getTotalServicoSC() {
		return totalServicoSC;
	}
	public void setTotalServicoSC(Double totalServicoSC) {
		this.totalServicoSC = totalServicoSC;
	}
	public Double getTotalCupomFiscal() {
		return totalCupomFiscal;
	}
	public void setTotalCupomFiscal(Double totalCupomFiscal) {
		this.totalCupomFiscal = totalCupomFiscal;
	}
	public Double getTotalFrete() {
		return totalFrete;
	}
	public void setTotalFrete(Double totalFrete) {
		this.totalFrete = totalFrete;
	}
}
