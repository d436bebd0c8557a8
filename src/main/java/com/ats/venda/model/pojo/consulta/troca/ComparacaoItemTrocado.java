/*
 * Serializable holder that sets, for one item, grade relation and serial, the ordered side
 * (quantity, unit value, total, source PedidoItem lines) beside the exchanged side (the same plus
 * ItemTrocado lines), with an aproveitada quantity between them. Nothing in the class computes
 * anything: every value comes in through a setter and goes out unchanged through its getter.
 * Totals are not derived from quantity times unit value here, so whoever fills the object keeps
 * them consistent.
 */
package com.ats.venda.model.pojo.consulta.troca;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.PedidoItem;

import java.io.Serializable;
import java.util.Collection;

public class ComparacaoItemTrocado implements Serializable {

	private static final long serialVersionUID = 4795937285048803453L;

	private Item item;

	private RelacionamentoGrade relacionamentoGrade;

	private String serial;

	/**
	 * Quantities and values are boxed Double, so any field never set reads back as null rather
	 * than zero, and arithmetic on it must check for that first.
	 */
	private Double quantidadePedido;

	private Double quantidadeTroca;

	/**
	 * Set on its own; no code here ties it to quantidadePedido or quantidadeTroca or keeps it
	 * within either.
	 */
	private Double quantidadeAproveitada;

	private Double valorUnitarioPedido;

	private Double valorUnitarioTroca;

	private Double totalItemPedido;

	private Double totalItemTroca;

	/**
	 * Stored by reference as passed, so the getter returns the same collection and changes made
	 * through either reference show in both places.
	 */
	private Collection<PedidoItem> itensPedido;

	private Collection<ItemTrocado> itensTroca;

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public Double getQuantidadePedido() {
		return quantidadePedido;
	}

	public void setQuantidadePedido(Double quantidadePedido) {
		this.quantidadePedido = quantidadePedido;
	}

	public Double getQuantidadeTroca() {
		return quantidadeTroca;
	}

	/**
	 * The parameter is named quantidade, but this writes quantidadeTroca, the value
	 * getQuantidadeTroca returns.
	 */
	public void setQuantidadeTroca(Double quantidade) {
		this.quantidadeTroca = quantidade;
	}

	public Double getQuantidadeAproveitada() {
		return quantidadeAproveitada;
	}

	public void setQuantidadeAproveitada(Double quantidadeAproveitada) {
		this.quantidadeAproveitada = quantidadeAproveitada;
	}

	public Double getValorUnitarioPedido() {
		return valorUnitarioPedido;
	}

	public void setValorUnitarioPedido(Double valorUnitarioPedido) {
		this.valorUnitarioPedido = valorUnitarioPedido;
	}

	public Double getValorUnitarioTroca() {
		return valorUnitarioTroca;
	}

	public void setValorUnitarioTroca(Double valorUnitarioTroca) {
		this.valorUnitarioTroca = valorUnitarioTroca;
	}

	public Double getTotalItemPedido() {
		return totalItemPedido;
	}

	public void setTotalItemPedido(Double totalItemPedido) {
		this.totalItemPedido = totalItemPedido;
	}

	public Double getTotalItemTroca() {
		return totalItemTroca;
	}

	public void setTotalItemTroca(Double totalItemTroca) {
		this.totalItemTroca = totalItemTroca;
	}

	public Collection<PedidoItem> getItensPedido() {
		return itensPedido;
	}

	public void setItensPedido(Collection<PedidoItem> itensPedido) {
		this.itensPedido = itensPedido;
	}

	public Collection<ItemTrocado> getItensTroca() {
		return itensTroca;
	}

	public void setItensTroca(Collection<ItemTrocado> itensTroca) {
		this.itensTroca = itensTroca;
	}

}
