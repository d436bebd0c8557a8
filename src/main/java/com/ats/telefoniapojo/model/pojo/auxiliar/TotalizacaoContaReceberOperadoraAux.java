/*
 * Accumulates sale and service totals for operator receivables: each numeric setter adds its
 * argument to the value already held instead of replacing it, so one instance can be fed row after
 * row and then read through its getters. The sale group (tipoVenda, quantidade, commission,
 * refund, card rebate) and the service group (operacao, servico, quantidadeServico, valor,
 * comissao) share the class but not fields. The String setters replace their value as usual.
 */
package com.ats.telefoniapojo.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

public class TotalizacaoContaReceberOperadoraAux implements Serializable {

	private static final long serialVersionUID = 1L;

	// VENDA
	private String tipoVenda;
	/**
	 * Sale count; it stays null until the first setQuantidade call, which stores the value as
	 * given.
	 */
	private Integer quantidade;
	private BigDecimal totalValorComissao;
	private BigDecimal totalPriceReembolso;
	private BigDecimal totalRebateCartao;

	// SERVIÇO
	private String operacao;
	private String servico;
	private Integer quantidadeServico;
	private BigDecimal totalValor;
	private BigDecimal totalComissao;

	public String getTipoVenda() {
		return tipoVenda;
	}

	public void setTipoVenda(String tipoVenda) {
		this.tipoVenda = tipoVenda;
	}

	public Integer getQuantidade() {
		return quantidade;
	}

	/**
	 * Adds to the running count: calls with 3 and then 2 leave 5, so calling this again to
	 * overwrite the count would add instead.
	 */
	public void setQuantidade(Integer quantidade) {
		if ( this.quantidade == null ) {
			this.quantidade = quantidade;
		} else {
			this.quantidade = this.quantidade + quantidade;
		}
	}

	public BigDecimal getTotalValorComissao() {
		return totalValorComissao;
	}

	/**
	 * When either the held total or the argument is null, the argument replaces the total, so
	 * passing null clears it and the next value starts a new sum; otherwise 10.00 then 2.50 gives
	 * 12.50.
	 */
	public void setTotalValorComissao(BigDecimal totalValorComissao) {
		BigDecimal comissao = this.totalValorComissao;
		if ( this.totalValorComissao != null && totalValorComissao != null ) {
			this.totalValorComissao = comissao.add( totalValorComissao );
		} else {
			this.totalValorComissao = totalValorComissao;
		}
	}

	public BigDecimal getTotalPriceReembolso() {
		return totalPriceReembolso;
	}

	public void setTotalPriceReembolso(BigDecimal totalPriceReembolso) {
		BigDecimal priceReembolso = this.totalPriceReembolso;
		if ( this.totalPriceReembolso != null && totalPriceReembolso != null ) {
			this.totalPriceReembolso = priceReembolso.add( totalPriceReembolso );
		} else {
			this.totalPriceReembolso = totalPriceReembolso;
		}
	}

	public BigDecimal getTotalRebateCartao() {
		return totalRebateCartao;
	}

	public void setTotalRebateCartao(BigDecimal totalRebateCartao) {
		BigDecimal rebateCartao = this.totalRebateCartao;
		if ( this.totalRebateCartao != null && totalRebateCartao != null ) {
			this.totalRebateCartao = rebateCartao.add( totalRebateCartao );
		} else {
			this.totalRebateCartao = totalRebateCartao;
		}
	}

	public String getOperacao() {
		return operacao;
	}

	public void setOperacao(String operacao) {
		this.operacao = operacao;
	}

	public String getServico() {
		return servico;
	}

	public void setServico(String servico) {
		this.servico = servico;
	}

	public Integer getQuantidadeServico() {
		return quantidadeServico;
	}

	/**
	 * Same accumulation as setQuantidade, kept separate for the service count.
	 */
	public void setQuantidadeServico(Integer quantidadeServico) {
		if ( this.quantidadeServico == null ) {
			this.quantidadeServico = quantidadeServico;
		} else {
			this.quantidadeServico = this.quantidadeServico + quantidadeServico;
		}
	}

	public BigDecimal getTotalValor() {
		return totalValor;
	}

	public void setTotalValor(BigDecimal totalValor) {
		BigDecimal valor = this.totalValor;
		if ( this.totalValor != null && totalValor != null ) {
			this.totalValor = valor.add( totalValor );
		} else {
			this.totalValor = totalValor;
		}
	}

	public BigDecimal getTotalComissao() {
		return totalComissao;
	}

	public void setTotalComissao(BigDecimal totalComissao) {
		BigDecimal comissao = this.totalComissao;
		if ( this.totalComissao != null && totalComissao != null ) {
			this.totalComissao = comissao.add( totalComissao );
		} else {
			this.totalComissao = totalComissao;
		}
	}
}
