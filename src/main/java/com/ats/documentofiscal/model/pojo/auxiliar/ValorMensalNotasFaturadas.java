/*
 * Plain Serializable holder that pairs an amount with its month and year, as Integer wrappers that
 * may be null. It has no date logic and does not check the month's range.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Total of the authorized notes of one calendar month.
 */
public class ValorMensalNotasFaturadas implements Serializable {

	private static final long serialVersionUID = 312015304951040444L;

	private BigDecimal valor;
	private Integer mes;
	private Integer ano;

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public Integer getMes() {
		return mes;
	}

	public void setMes(Integer mes) {
		this.mes = mes;
	}

	public Integer getAno() {
		return ano;
	}

	public void setAno(Integer ano) {
		this.ano = ano;
	}
}
