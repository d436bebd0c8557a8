/*
 * Holds totals for one item as a serializable value object: gross, after discount, cost and
 * excluding services, plus the discount percentage and a serial-control flag.
 */
package com.ats.venda.service.validation.impl;

import java.io.Serializable;

/**
 * Classe que contem os totais de um item
 */
public class TotalItem implements Serializable{

	private static final long serialVersionUID = -3977055916248991369L;

	/**
	 * The fields are primitives, so an unset instance reads as 0 and false. The boxed setters
	 * unbox their argument and throw NullPointerException when given null.
	 */
	private double totalBruto;
	private double totalComDesconto;
	private double percentualDesconto;
	private double totalCusto;
	private double totalSemServico;
	private boolean controlaSerie;
	
	public Double getTotalBruto() {
		return totalBruto;
	}
	
	public void setTotalBruto(Double totalBruto) {
		this.totalBruto = totalBruto;
	}
	
	public Double getTotalComDesconto() {
		return totalComDesconto;
	}
	
	public void setTotalComDesconto(Double totalComDesconto) {
		this.totalComDesconto = totalComDesconto;
	}
	
	public Double getPercentualDesconto() {
		return percentualDesconto;
	}
	
	public void setPercentualDesconto(Double percentualDesconto) {
		this.percentualDesconto = percentualDesconto;
	}
	
	public Double getTotalCusto() {
		return totalCusto;
	}
	
	public void setTotalCusto(Double totalCusto) {
		this.totalCusto = totalCusto;
	}

	public Double getTotalSemServico() {
		return totalSemServico;
	}

	public void setTotalSemServico(Double totalSemServico) {
		this.totalSemServico = totalSemServico;
	}

	public Boolean getControlaSerie() {
		return controlaSerie;
	}

	public void setControlaSerie(Boolean controlaSerie) {
		this.controlaSerie = controlaSerie;
	}
	
}
