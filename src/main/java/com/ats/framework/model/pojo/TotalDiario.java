/*
 * Serializable pair of a day and its total.
 */
package com.ats.framework.model.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * Total de um dia, mostrado no calendário.
 */
public class TotalDiario implements Serializable {

	private static final long	serialVersionUID	= 1L;

	private Date	data;
	/**
	 * Boxed Double, so a day can carry no total (null) rather than zero.
	 */
	private Double	valor;

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}
}
