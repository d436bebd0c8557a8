/*
 * Search criteria for general goals: who the goal is set for, the goal period type, and two ranges
 * of BigDecimal amounts, one for billed value and one for order value. Every field starts null and
 * the setters check nothing.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.venda.model.pojo.enumeration.EstabelecerMeta;
import com.ats.venda.model.pojo.enumeration.PeriodoMetaGeral;

import java.math.BigDecimal;

public class MetaGeralFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 7521400632373806995L;

	private EstabelecerMeta metaPara;
	private PeriodoMetaGeral periodo;
	/**
	 * Each initial/final pair forms a range. Nothing enforces that the initial value is less than
	 * or equal to the final one, and either end may be null.
	 */
	private BigDecimal valorFaturadoInicial;
	private BigDecimal valorFaturadoFinal;
	/**
	 * Order-value range, held apart from the billed-value range so each can be filtered on its
	 * own.
	 */
	private BigDecimal valorPedidosInicial;
	private BigDecimal valorPedidosFinal;

	public EstabelecerMeta getMetaPara() {
		return metaPara;
	}

	public void setMetaPara(EstabelecerMeta metaPara) {
		this.metaPara = metaPara;
	}

	public PeriodoMetaGeral getPeriodo() {
		return periodo;
	}

	public void setPeriodo(PeriodoMetaGeral periodo) {
		this.periodo = periodo;
	}

	public BigDecimal getValorFaturadoInicial() {
		return valorFaturadoInicial;
	}

	public void setValorFaturadoInicial(BigDecimal valorFaturadoInicial) {
		this.valorFaturadoInicial = valorFaturadoInicial;
	}

	public BigDecimal getValorFaturadoFinal() {
		return valorFaturadoFinal;
	}

	public void setValorFaturadoFinal(BigDecimal valorFaturadoFinal) {
		this.valorFaturadoFinal = valorFaturadoFinal;
	}

	public BigDecimal getValorPedidosInicial() {
		return valorPedidosInicial;
	}

	public void setValorPedidosInicial(BigDecimal valorPedidosInicial) {
		this.valorPedidosInicial = valorPedidosInicial;
	}

	public BigDecimal getValorPedidosFinal() {
		return valorPedidosFinal;
	}

	public void setValorPedidosFinal(BigDecimal valorPedidosFinal) {
		this.valorPedidosFinal = valorPedidosFinal;
	}

}
