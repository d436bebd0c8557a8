/*
 * Pairs an hour with the total sold in it. Both values come through its only constructor and can
 * be changed later by the setters.
 */
package com.ats.venda.model.pojo.auxiliar;

import java.math.BigDecimal;

/**
 * Total vendido numa hora do dia.
 */
public class VendaHora {

	private Integer hora;
	private BigDecimal total;

	public Integer getHora() {
		return hora;
	}

	public void setHora(Integer hora) {
		this.hora = hora;
	}

	public BigDecimal getTotal() {
		return total;
	}

	public void setTotal(BigDecimal total) {
		this.total = total;
	}

	/**
	 * The only constructor, so every instance is built with both values. Nothing checks the range
	 * of hora or that total is non-null.
	 */
	public VendaHora(Integer hora, BigDecimal total) {
		this.hora = hora;
		this.total = total;
	}
}
