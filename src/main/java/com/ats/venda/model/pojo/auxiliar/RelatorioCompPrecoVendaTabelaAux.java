/*
 * Groups an order's header data, its item collection, freight, a discount and several totals into
 * one mutable holder. Each setter stores the reference it is given and each getter returns it
 * unchanged, with no checks and no derived values, so whoever builds the object decides what it
 * contains.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.venda.model.pojo.FretePedido;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.Collection;
import java.util.Date;

public class RelatorioCompPrecoVendaTabelaAux {
	private Vendedor vendedor;
	private Date dataPedido;
	private Integer codigoPedido;
	private Pessoa cliente;
	/**
	 * The Double fields are boxed and start null, not zero, so code that unboxes one before its
	 * setter runs gets a NullPointerException.
	 */
	private Double totalPedido;
	private TabelaPreco tabelaPreco;
	/**
	 * The collection passed to setItens is kept as the same reference, not a copy, so later
	 * changes the caller makes to it also show through getItens.
	 */
	private Collection<PedidoItem> itens;
	private Double descontoValor;
	private FretePedido frete;
	/**
	 * totalTabelaPreco and totalVendaItem are stored values, not computed from itens, so nothing
	 * here keeps them in step with the items and the builder must set them.
	 */
	private Double totalTabelaPreco;
	private Double totalVendaItem;
	
	public Vendedor getVendedor() {
		return vendedor;
	}
	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}
	public Date getDataPedido() {
		return dataPedido;
	}
	public void setDataPedido(Date dataPedido) {
		this.dataPedido = dataPedido;
	}
	public Integer getCodigoPedido() {
		return codigoPedido;
	}
	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}
	public Pessoa getCliente() {
		return cliente;
	}
	public void setCliente(Pessoa cliente) {
		this.cliente = cliente;
	}
	public Double getTotalPedido() {
		return totalPedido;
	}
	public void setTotalPedido(Double totalPedido) {
		this.totalPedido = totalPedido;
	}
	public TabelaPreco getTabelaPreco() {
		return tabelaPreco;
	}
	public void setTabelaPreco(TabelaPreco tabelaPreco) {
		this.tabelaPreco = tabelaPreco;
	}
	public Collection<PedidoItem> getItens() {
		return itens;
	}
	public void setItens(Collection<PedidoItem> itens) {
		this.itens = itens;
	}
	public Double getDescontoValor() {
		return descontoValor;
	}
	public void setDescontoValor(Double descontoValor) {
		this.descontoValor = descontoValor;
	}
	public FretePedido getFrete() {
		return frete;
	}
	public void setFrete(FretePedido frete) {
		this.frete = frete;
	}
	public Double getTotalTabelaPreco() {
		return totalTabelaPreco;
	}
	public void setTotalTabelaPreco(Double totalTabelaPreco) {
		this.totalTabelaPreco = totalTabelaPreco;
	}
	public Double getTotalVendaItem() {
		return totalVendaItem;
	}
	public void setTotalVendaItem(Double totalVendaItem) {
		this.totalVendaItem = totalVendaItem;
	}
	
}
