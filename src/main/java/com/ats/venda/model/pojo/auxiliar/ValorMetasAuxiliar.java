/*
 * Holds a goal against what was achieved, for orders and for billing. It keeps a percentage plus a
 * goal value and an achieved value for each. The two percentage getters replace null with 0.0, and
 * the BigDecimal getters return whatever was set, including null. No percentage is computed from
 * the values here, so the caller must supply matching figures.
 */
package com.ats.venda.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

public class ValorMetasAuxiliar implements Serializable {

	private static final long serialVersionUID = -6360938401484984689L;

	private Double percentualPedido;
	private Double percentualFaturamento;
	private BigDecimal valorPedidoMeta;
	private BigDecimal valorPedidoRealizado;
	private BigDecimal valorFaturamentoMeta;
	private BigDecimal valorFaturamentoRealizado;

	/**
	 * Null is replaced on first read and the 0.0 is also written back to the field. A later
	 * setPercentualPedido(null) clears it again, and the next read restores it to 0.0.
	 */
	public Double getPercentualPedido() {
		if(percentualPedido == null) {
			percentualPedido = 0.0;
		}
		return percentualPedido;
	}

	public void setPercentualPedido(Double percentualPedido) {
		this.percentualPedido = percentualPedido;
	}

	/**
	 * Follows the same lazy default as the order percentage, so a caller can use the result in
	 * arithmetic without a null check.
	 */
	public Double getPercentualFaturamento() {
		if(percentualFaturamento == null) {
			percentualFaturamento = 0.0;
		}
		return percentualFaturamento;
	}

	public void setPercentualFaturamento(Double percentualFaturamento) {
		this.percentualFaturamento = percentualFaturamento;
	}

	/**
	 * Unlike the percentages, this value has no default and can return null.
	 */
	public BigDecimal getValorPedidoMeta() {
		return valorPedidoMeta;
	}

	public void setValorPedidoMeta(BigDecimal valorPedidoMeta) {
		this.valorPedidoMeta = valorPedidoMeta;
	}

	public BigDecimal getValorPedidoRealizado() {
		return valorPedidoRealizado;
	}

	public void setValorPedidoRealizado(BigDecimal valorPedidoRealizado) {
		this.valorPedidoRealizado = valorPedidoRealizado;
	}

	public BigDecimal getValorFaturamentoMeta() {
		return valorFaturamentoMeta;
	}

	public void setValorFaturamentoMeta(BigDecimal valorFaturamentoMeta) {
		this.valorFaturamentoMeta = valorFaturamentoMeta;
	}

	public BigDecimal getValorFaturamentoRealizado() {
		return valorFaturamentoRealizado;
	}

	public void setValorFaturamentoRealizado(BigDecimal valorFaturamentoRealizado) {
		this.valorFaturamentoRealizado = valorFaturamentoRealizado;
	}

}
