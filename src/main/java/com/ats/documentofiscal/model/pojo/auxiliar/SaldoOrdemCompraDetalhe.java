/*
 * Holds one entry against an order line: note number, note id, entry date and a double quantity.
 * idNotaEntrada is a Long and may be null, while quantidade defaults to 0.0.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import java.util.Date;

public class SaldoOrdemCompraDetalhe {
	private String numeroNF;
	private Long idNotaEntrada;
	private Date dataEntrada;
	private double quantidade;
	
	public String getNumeroNF() {
		return numeroNF;
	}

	public void setNumeroNF(String numeroNF) {
		this.numeroNF = numeroNF;
	}

	public Long getIdNotaEntrada() {
		return idNotaEntrada;
	}

	public void setIdNotaEntrada(Long idNotaEntrada) {
		this.idNotaEntrada = idNotaEntrada;
	}

	public Date getDataEntrada() {
		return dataEntrada;
	}

	public void setDataEntrada(Date dataEntrada) {
		this.dataEntrada = dataEntrada;
	}
	
	public double getQuantidade() {
		return quantidade;
	}
	
	public void setQuantidade(double quantidade) {
		this.quantidade = quantidade;
	}
}
