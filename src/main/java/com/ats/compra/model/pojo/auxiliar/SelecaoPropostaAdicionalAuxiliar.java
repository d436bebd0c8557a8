/*
 * Extra terms captured while selecting a proposal: contact, general discount, freight, delivery
 * date, carrier, and payment conditions for goods and for freight. It is a plain holder with no
 * persistence mapping.
 */
package com.ats.compra.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.pojo.Transportadora;
import com.ats.financeiro.model.pojo.CondicaoPagamento;

import java.util.Date;

public class SelecaoPropostaAdicionalAuxiliar {

	private Contato contato;

	/**
	 * The general discount is a wrapper and can be null. Freight, by contrast, is a primitive that
	 * defaults to 0 and is never null.
	 */
	private Double descontoGeral;

	private double frete;

	private Date dataEntrega;

	private Transportadora transportadora;

	private CondicaoPagamento condicaoPagamento;

	/**
	 * A payment condition for freight, kept separate from the one applied to the goods.
	 */
	private CondicaoPagamento condicaoPagamentoFrete;

	public Contato getContato() {
		return contato;
	}

	public void setContato(final Contato contato) {
		this.contato = contato;
	}

	public Double getDescontoGeral() {
		return descontoGeral;
	}

	public void setDescontoGeral(final Double descontoGeral) {
		this.descontoGeral = descontoGeral;
	}

	public double getFrete() {
		return frete;
	}

	public void setFrete(final double frete) {
		this.frete = frete;
	}

	public Date getDataEntrega() {
		return dataEntrega;
	}

	public void setDataEntrega(final Date dataEntrega) {
		this.dataEntrega = dataEntrega;
	}

	public Transportadora getTransportadora() {
		return transportadora;
	}

	public void setTransportadora(final Transportadora transportadora) {
		this.transportadora = transportadora;
	}

	public CondicaoPagamento getCondicaoPagamento() {
		return condicaoPagamento;
	}

	public void setCondicaoPagamento(final CondicaoPagamento condicaoPagamento) {
		this.condicaoPagamento = condicaoPagamento;
	}

	public CondicaoPagamento getCondicaoPagamentoFrete() {
		return condicaoPagamentoFrete;
	}

	public void setCondicaoPagamentoFrete(final CondicaoPagamento condicaoPagamentoFrete) {
		this.condicaoPagamentoFrete = condicaoPagamentoFrete;
	}

}
