/*
 * Pairs an item and its unit with a price and with the quantities sold and bought in the searched
 * period, so one row can be shown per suggested promotional item. The class only stores and
 * returns these values.
 */
package com.ats.basico.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import java.math.BigDecimal;

/**
 * Item sugerido para a tabela promocional, com preço e quantidades vendida e comprada no período.
 */
public class DadosPesquisaTabelaPrecoPromocao {

	private Item item;
	private Unidade unidade;
	/**
	 * Boxed Double, null until set.
	 */
	private Double preco;
	/**
	 * Sold quantity is a Double while bought quantity is a BigDecimal, so comparing or adding them
	 * needs a conversion first, for example BigDecimal.valueOf(quantidadeVendida), and that call
	 * throws if the sold quantity is null.
	 */
	private Double quantidadeVendida;
	private BigDecimal quantidadeComprada;

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Unidade getUnidade() {
		return unidade;
	}

	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}

	public Double getPreco() {
		return preco;
	}

	public void setPreco(Double preco) {
		this.preco = preco;
	}

	public Double getQuantidadeVendida() {
		return quantidadeVendida;
	}

	public void setQuantidadeVendida(Double quantidadeVendida) {
		this.quantidadeVendida = quantidadeVendida;
	}

	public BigDecimal getQuantidadeComprada() {
		return quantidadeComprada;
	}

	public void setQuantidadeComprada(BigDecimal quantidadeComprada) {
		this.quantidadeComprada = quantidadeComprada;
	}
}
