/*
 * Holds one data point as a color string and a BigDecimal y value, read and written through plain
 * accessors.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import java.math.BigDecimal;

import java.io.Serializable;

public class DataGraficoFluxoDeCaixa implements Serializable {

	private static final long serialVersionUID = 1L;

	private String color;
	/**
	 * y is a BigDecimal, so 1.0 and 1.00 are not equal under equals; compareTo treats them as the
	 * same value.
	 */
	private BigDecimal y;

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public BigDecimal getY() {
		return y;
	}

	public void setY(BigDecimal y) {
		this.y = y;
	}
}
