/*
 * Carries the grand totals of the sales summary as nine nullable Double values, held by
 * SomatorioVenda as a single object and reached through getTotalizacaoGeral. The bean does no
 * arithmetic: totalFinal, totalLiquidoVenda and the rest are stored exactly as set, so any
 * relation between them is kept by the code that fills it.
 */
package com.ats.venda.model.pojo.consulta.somatoriovenda;

public class SomatorioVendaTotalizacaoGeral {
	private Double totalGeral;
	private Double totalDevolucao;
	private Double totalTroca;
	private Double totalTroco;
	private Double totalLiquidoVenda;
	private Double totalLiquidoLancamentoAvulso;
	private Double totalDesconto;
	private Double totalFinal;
	/**
	 * Unset totals stay null rather than zero, so a report or caller that sums them must handle
	 * null first.
	 */
	private Double totalFrete;
	
	public Double getTotalGeral() {
		return totalGeral;
	}
	public void setTotalGeral(Double totalGeral) {
		this.totalGeral = totalGeral;
	}
	public Double getTotalDevolucao() {
		return totalDevolucao;
	}
	public void setTotalDevolucao(Double totalDevolucao) {
		this.totalDevolucao = totalDevolucao;
	}
	public Double getTotalTroca() {
		return totalTroca;
	}
	public void setTotalTroca(Double totalTroca) {
		this.totalTroca = totalTroca;
	}
	public Double getTotalTroco() {
		return totalTroco;
	}
	public void setTotalTroco(Double totalTroco) {
		this.totalTroco = totalTroco;
	}
	public Double getTotalLiquidoVenda() {
		return totalLiquidoVenda;
	}
	public void setTotalLiquidoVenda(Double totalLiquidoVenda) {
		this.totalLiquidoVenda = totalLiquidoVenda;
	}
	public Double getTotalLiquidoLancamentoAvulso() {
		return totalLiquidoLancamentoAvulso;
	}
	public void setTotalLiquidoLancamentoAvulso(Double totalLoquidoLancamentoAvulso) {
		this.totalLiquidoLancamentoAvulso = totalLoquidoLancamentoAvulso;
	}
	public Double getTotalFinal() {
		return totalFinal;
	}
	public void setTotalFinal(Double totalFinal) {
		this.totalFinal = totalFinal;
	}
	public Double getTotalDesconto() {
		return totalDesconto;
	}
	public void setTotalDesconto(Double totalDesconto) {
		this.totalDesconto = totalDesconto;
	}
	public Double getTotalFrete() {
		return totalFrete;
	}
	public void setTotalFrete(Double totalFrete) {
		this.totalFrete = totalFrete;
	}
}
