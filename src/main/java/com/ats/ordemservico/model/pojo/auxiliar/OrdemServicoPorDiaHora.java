package com.ats.ordemservico.model.pojo.auxiliar;

import java.util.Date;

import java.io.Serializable;

/**
 * Serializable row grouping service orders by a date and an hour, with their count and total
 * value. All fields are boxed and null until set.
 */
public class OrdemServicoPorDiaHora implements Serializable {

	private static final long serialVersionUID = 1L;

	private Date data;
	/**
	 * An Integer with no range check, so any value can be stored.
	 */
	private Integer hora;
	private Long quantidadeOS;
	/**
	 * A Double sum, so large or fractional totals carry floating-point rounding.
	 */
	private Double valorTotal;

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public Integer getHora() {
		return hora;
	}

	public void setHora(Integer hora) {
		this.hora = hora;
	}

	public Long getQuantidadeOS() {
		return quantidadeOS;
	}

	public void setQuantidadeOS(Long quantidadeOS) {
		this.quantidadeOS = quantidadeOS;
	}

	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}
}
