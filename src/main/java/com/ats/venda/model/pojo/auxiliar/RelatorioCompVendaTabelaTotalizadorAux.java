/*
 * Holds a set of running totals whose Double fields all start at 0. instead of null. A caller can
 * therefore accumulate with setX(getX() + value) without a null check. No method here adds or
 * derives anything, and each total changes only through its own setter.
 */
package com.ats.venda.model.pojo.auxiliar;

public class RelatorioCompVendaTabelaTotalizadorAux {
	
	/**
	 * Starting at 0. means a total that is never touched reads 0.0 rather than null, so summing or
	 * printing it does not fail on unboxing.
	 */
	private Double totalVendaPedido = 0.;
	private Double totalComissao = 0.;
	private Double totalPrecoTabela = 0.;
	private Double totalVendaItem = 0.;
	private Double totalFrete = 0.;
	private Double totalVendaFrete = 0.;
	/**
	 * totalDiferenca is stored like the others and is not computed from the other totals in this
	 * class.
	 */
	private Double totalDiferenca = 0.;
	
	public Double getTotalVendaPedido() {
		return totalVendaPedido;
	}
	public void setTotalVendaPedido(Double totalVendaPedido) {
		this.totalVendaPedido = totalVendaPedido;
	}
	public Double getTotalComissao() {
		return totalComissao;
	}
	public void setTotalComissao(Double totalComissao) {
		this.totalComissao = totalComissao;
	}
	public Double getTotalPrecoTabela() {
		return totalPrecoTabela;
	}
	public void setTotalPrecoTabela(Double totalPrecoTabela) {
		this.totalPrecoTabela = totalPrecoTabela;
	}
	public Double getTotalVendaItem() {
		return totalVendaItem;
	}
	public void setTotalVendaItem(Double totalVendaItem) {
		this.totalVendaItem = totalVendaItem;
	}
	public Double getTotalFrete() {
		return totalFrete;
	}
	public void setTotalFrete(Double totalFrete) {
		this.totalFrete = totalFrete;
	}
	public Double getTotalVendaFrete() {
		return totalVendaFrete;
	}
	public void setTotalVendaFrete(Double totalVendaFrete) {
		this.totalVendaFrete = totalVendaFrete;
	}
	public Double getTotalDiferenca() {
		return totalDiferenca;
	}
	public void setTotalDiferenca(Double totalDiferenca) {
		this.totalDiferenca = totalDiferenca;
	}
	
}
