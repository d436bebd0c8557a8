/*
 * A flat row tying an incoming note (number, id, entry date) to one item code, one grade code and
 * a quantity. Unlike SaldoOrdemCompraDetalhe, it carries item and grade codes and keeps the
 * quantity as a BigDecimal rather than a double.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import java.math.BigDecimal;
import java.util.Date;

public class SaldoOrdemCompraNF {
	private String numeroNF;
	private Long idNotaEntrada;
	private Date dataEntrada;
	private String codigoItem;
	private String codigoGrade;
	/**
	 * Stored as given and null until set, so any sum over rows must skip it or give it a default.
	 */
	private BigDecimal quantidade;
	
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

	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(String codigoItem) {
		this.codigoItem = codigoItem;
	}
	
	public String getCodigoGrade() {
		return codigoGrade;
	}

	public void setCodigoGrade(String codigoGrade) {
		this.codigoGrade = codigoGrade;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}
	
	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}
}
