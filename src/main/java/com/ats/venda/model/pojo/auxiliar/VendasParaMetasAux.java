/*
 * Holds one row of sales data to be compared with goals. It groups a generic entity, an order date
 * and the ordered and billed values with a goal period and the goal values for orders and billing.
 * The accessors only store and return, so this class does not aggregate values by period or check
 * them against each other.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.venda.model.pojo.enumeration.PeriodoMetaGeral;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class VendasParaMetasAux implements Serializable {

	private static final long serialVersionUID = 2386595503851027386L;
	
	/**
	 * The entity is typed as Object, so readers must cast it and no type is enforced here. Because
	 * the field is not transient, serializing this object fails if the referenced value is not
	 * Serializable.
	 */
	private Object entidade;
	
	private Date dataPedido;
	private BigDecimal valorPedidos;
	private BigDecimal valorFaturado;
	
	/**
	 * The period sits beside the goal values, and only the caller can keep the goal amounts
	 * consistent with the period chosen.
	 */
	private PeriodoMetaGeral periodo;
	private BigDecimal valorMetaPedidos;
	private BigDecimal valorMetaFaturado;
	
	public Object getEntidade() {
		return entidade;
	}
	public void setEntidade(Object entidade) {
		this.entidade = entidade;
	}
	public Date getDataPedido() {
		return dataPedido;
	}
	public void setDataPedido(Date dataPedido) {
		this.dataPedido = dataPedido;
	}
	public PeriodoMetaGeral getPeriodo() {
		return periodo;
	}
	public void setPeriodo(PeriodoMetaGeral periodo) {
		this.periodo = periodo;
	}
	public BigDecimal getValorPedidos() {
		return valorPedidos;
	}
	public void setValorPedidos(BigDecimal valorPedidos) {
		this.valorPedidos = valorPedidos;
	}
	public BigDecimal getValorFaturado() {
		return valorFaturado;
	}
	public void setValorFaturado(BigDecimal valorFaturado) {
		this.valorFaturado = valorFaturado;
	}
	public BigDecimal getValorMetaPedidos() {
		return valorMetaPedidos;
	}
	public void setValorMetaPedidos(BigDecimal valorMetaPedidos) {
		this.valorMetaPedidos = valorMetaPedidos;
	}
	public BigDecimal getValorMetaFaturado() {
		return valorMetaFaturado;
	}
	public void setValorMetaFaturado(BigDecimal valorMetaFaturado) {
		this.valorMetaFaturado = valorMetaFaturado;
	}
	
	
	
	

}
