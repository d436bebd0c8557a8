/*
 * Holds one ranking row: a branch, an operation and a plan with a sale count, a value and each
 * one's share. Callers fill the row through the setters. The share and value getters pass the
 * stored number through BigDecimalUtil before returning it, so a value read back can differ from
 * the one that was set.
 */
package com.ats.telefonia.model.service.relatorio.auxiliar;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;

import java.io.Serializable;
import java.math.BigDecimal;

public class DadoRankingVendas implements Serializable {

	private static final long serialVersionUID = -3133535037328278576L;

	private Filial filial;
	private OperacaoTelefonia operacao;
	private PlanoTelefonia plano;
	
	/**
	 * Raw count, returned as set; only the BigDecimal fields are reformatted on read.
	 */
	private Integer quantidade;
	private BigDecimal participacaoQuantidade;
	
	private BigDecimal valor;
	private BigDecimal participacaoValor;
	
	public Filial getFilial() {
		return filial;
	}
	public void setFilial(Filial filial) {
		this.filial = filial;
	}
	public OperacaoTelefonia getOperacao() {
		return operacao;
	}
	public void setOperacao(OperacaoTelefonia operacao) {
		this.operacao = operacao;
	}
	public PlanoTelefonia getPlano() {
		return plano;
	}
	public void setPlano(PlanoTelefonia plano) {
		this.plano = plano;
	}
	public Integer getQuantidade() {
		return quantidade;
	}
	public void setQuantidade(Integer quantidade) {
		this.quantidade = quantidade;
	}
	public BigDecimal getParticipacaoQuantidade() {
		// Returns BigDecimalUtil.percent of the stored share, not the raw field.
		return BigDecimalUtil.percent(participacaoQuantidade);
	}
	public void setParticipacaoQuantidade(BigDecimal participacaoQuantidade) {
		this.participacaoQuantidade = participacaoQuantidade;
	}
	public BigDecimal getValor() {
		// Returns BigDecimalUtil.currency of the stored value, not the raw field.
		return BigDecimalUtil.currency(valor);
	}
	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}
	public BigDecimal getParticipacaoValor() {
		// Same percent treatment as the quantity share.
		return BigDecimalUtil.percent(participacaoValor);
	}
	public void setParticipacaoValor(BigDecimal participacaoValor) {
		this.participacaoValor = participacaoValor;
	}
	
}
