/*
 * Aggregated sales totals in a serializable holder: an order count, the order and return sums, and
 * two averages. None of them is computed here, so the averages hold whatever the caller set and
 * nothing keeps them consistent with the totals.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

public class TotalVenda implements Serializable {
	
	
	
	/**
	 * Pins the serialized form; changing it makes earlier serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 870703459897821833L;
	
	/**
	 * Boxed Integer, so an unset count reads as null, not zero.
	 */
	private Integer quantidadePedidos;
	private BigDecimal totalPedidos;
	private BigDecimal totalDevolucoes;
	private BigDecimal valorMedioDeCompra;
	private BigDecimal valorMedioDeCompraPorMes;
	
	public Integer getQuantidadePedidos() {
		return quantidadePedidos;
	}
	public void setQuantidadePedidos(Integer quantidadePedidos) {
		this.quantidadePedidos = quantidadePedidos;
	}
	public BigDecimal getTotalPedidos() {
		return totalPedidos;
	}
	public void setTotalPedidos(BigDecimal totalPedidos) {
		this.totalPedidos = totalPedidos;
	}
	public BigDecimal getTotalDevolucoes() {
		return totalDevolucoes;
	}
	public void setTotalDevolucoes(BigDecimal totalDevolucoes) {
		this.totalDevolucoes = totalDevolucoes;
	}
	public BigDecimal getValorMedioDeCompra() {
		return valorMedioDeCompra;
	}
	public void setValorMedioDeCompra(BigDecimal valorMedioDeCompra) {
		this.valorMedioDeCompra = valorMedioDeCompra;
	}
	public BigDecimal getValorMedioDeCompraPorMes() {
		return valorMedioDeCompraPorMes;
	}
	public void setValorMedioDeCompraPorMes(BigDecimal valorMedioDeCompraPorMes) {
		this.valorMedioDeCompraPorMes = valorMedioDeCompraPorMes;
	}
	
	
	
}
