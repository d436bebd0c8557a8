/*
 * Holds one item line of an order in the sales summary: what was sold (code, description,
 * quantity, unit, operation, plan), its price and discounts, and text identifiers such as serial
 * number, phone and contract. It is a plain bean that reports read through its getters.
 */
package com.ats.venda.model.pojo.consulta.somatoriovenda;

import java.io.Serializable;

/**
 * No value here is derived from another: valorFinal is stored as given and is never recomputed
 * from preco, quantidade or the discounts, so keeping them consistent is up to whoever fills the
 * bean.
 */
public class SomatorioVendaItemPrincipalItem implements Serializable
{
	private String codItem;
	private String descricao;	
	/**
	 * Boxed Doubles like the other numeric fields, so they stay null until set.
	 */
	private Double quantidade;
	private String unidade;
	private String operacao;
	private String plano;  
	private Double preco;
	private Double descontoValor;
	private Double descontoPercentual;
	private Double valorFinal;
	/**
	 * Stored as text, so any formatting the caller supplies is kept unchanged.
	 */
	private String numSerie;
	private String fone;
	private String contrato;

	public String getCodItem() {
		return codItem;
	}

	public void setCodItem(String codItem) {
		this.codItem = codItem;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	public String getOperacao() {
		return operacao;
	}

	public void setOperacao(String operacao) {
		this.operacao = operacao;
	}

	public String getPlano() {
		return plano;
	}

	public void setPlano(String plano) {
		this.plano = plano;
	}

	public Double getPreco() {
		return preco;
	}

	public void setPreco(Double preco) {
		this.preco = preco;
	}

	public Double getDescontoValor() {
		return descontoValor;
	}

	public void setDescontoValor(Double descontoValor) {
		this.descontoValor = descontoValor;
	}

	public Double getDescontoPercentual() {
		return descontoPercentual;
	}

	public void setDescontoPercentual(Double descontoPercentual) {
		this.descontoPercentual = descontoPercentual;
	}

	public Double getValorFinal() {
		return valorFinal;
	}

	public void setValorFinal(Double valorFinal) {
		this.valorFinal = valorFinal;
	}

	public String getNumSerie() {
		return numSerie;
	}

	public void setNumSerie(String numSerie) {
		this.numSerie = numSerie;
	}

	public String getFone() {
		return fone;
	}

	public void setFone(String fone) {
		this.fone = fone;
	}

	public String getContrato() {
		return contrato;
	}

	public void setContrato(String contrato) {
		this.contrato = contrato;
	} 
}
