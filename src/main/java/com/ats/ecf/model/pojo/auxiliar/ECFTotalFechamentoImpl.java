/*
 * Mutable implementation of ECFTotalFechamento. The interface exposes only the getters, so code
 * holding that type reads the totals, while code holding this class fills them through the
 * setters.
 */
package com.ats.ecf.model.pojo.auxiliar;

import com.ats.ecf.facade.ECFTotalFechamento;

public class ECFTotalFechamentoImpl implements ECFTotalFechamento {

	/**
	 * Every amount is a double that starts at 0.0. Binary floating point cannot hold most cent
	 * values exactly, so sums of these fields can drift by tiny fractions.
	 */
	private double dinheiro;
	private double cheque;
	private double convenio;
	private double cartao;
	private double financiamento;
	private double credito;
	private double contasReceber;
	private double desconto;
	private double acrescimo;
	/**
	 * No total here is derived from the others. Setting dinheiro to 50 and totalVenda to 30 leaves
	 * troco at 0.0 until setTroco is called, and nothing checks that the figures agree.
	 */
	private double totalVenda;
	private double valorPago;
	private double troco;
	private double valorRestante;


	@Override
	public double getDinheiro() {
		return dinheiro;
	}

	public void setDinheiro(double dinheiro) {
		this.dinheiro = dinheiro;
	}

	@Override
	public double getCheque() {
		return cheque;
	}

	public void setCheque(double cheque) {
		this.cheque = cheque;
	}

	@Override
	public double getConvenio() {
		return convenio;
	}

	public void setConvenio(double convenio) {
		this.convenio = convenio;
	}

	@Override
	public double getCartao() {
		return cartao;
	}

	public void setCartao(double cartao) {
		this.cartao = cartao;
	}

	@Override
	public double getFinanciamento() {
		return financiamento;
	}

	public void setFinanciamento(double financiamento) {
		this.financiamento = financiamento;
	}

	@Override
	public double getCredito() {
		return credito;
	}

	public void setCredito(double credito) {
		this.credito = credito;
	}

	@Override
	public double getContasReceber() {
		return contasReceber;
	}

	public void setContasReceber(double contasReceber) {
		this.contasReceber = contasReceber;
	}

	@Override
	public double getDesconto() {
		return desconto;
	}

	public void setDesconto(double desconto) {
		this.desconto = desconto;
	}

	@Override
	public double getAcrescimo() {
		return acrescimo;
	}

	public void setAcrescimo(double acrescimo) {
		this.acrescimo = acrescimo;
	}

	@Override
	public double getTotalVenda() {
		return totalVenda;
	}

	public void setTotalVenda(double totalVenda) {
		this.totalVenda = totalVenda;
	}

	@Override
	public double getValorPago() {
		return valorPago;
	}

	public void setValorPago(double valorPago) {
		this.valorPago = valorPago;
	}

	@Override
	public double getTroco() {
		return troco;
	}

	public void setTroco(double troco) {
		this.troco = troco;
	}

	@Override
	public double getValorRestante() {
		return valorRestante;
	}

	/**
	 * Accepts any value, including negatives, without validation.
	 */
	public void setValorRestante(double valorRestante) {
		this.valorRestante = valorRestante;
	}

	
}
