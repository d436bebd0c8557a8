/*
 * Serializable bundle that groups one FilialPrice with lists of sales, purchases, groups, items
 * and promotions. It only holds references and does no cross-checking between the lists, so any
 * lookup between them is done outside this class.
 */
package com.ats.operadora.model.pojo.price;

import java.io.Serializable;
import java.util.List;

public class DadosPrice implements Serializable {

	private static final long serialVersionUID = 3026375391343060610L;

	private FilialPrice filial;
	/**
	 * Each list field stays null, not empty, until its setter runs, so callers must null-check
	 * before iterating; setters keep the given list itself rather than a copy.
	 */
	private List<VendaPrice> vendas;
	private List<CompraPrice> compras;
	private List<GrupoPrice> grupos;
	private List<ItemPrice> itens;
	private List<PromocaoPrice> promocoes;

	public FilialPrice getFilial() {
		return filial;
	}

	public void setFilial(FilialPrice filial) {
		this.filial = filial;
	}

	public List<VendaPrice> getVendas() {
		return vendas;
	}

	public void setVendas(List<VendaPrice> vendas) {
		this.vendas = vendas;
	}

	public List<CompraPrice> getCompras() {
		return compras;
	}

	public void setCompras(List<CompraPrice> compras) {
		this.compras = compras;
	}

	public List<GrupoPrice> getGrupos() {
		return grupos;
	}

	public void setGrupos(List<GrupoPrice> grupos) {
		this.grupos = grupos;
	}

	public List<ItemPrice> getItens() {
		return itens;
	}

	public void setItens(List<ItemPrice> itens) {
		this.itens = itens;
	}

	public List<PromocaoPrice> getPromocoes() {
		return promocoes;
	}

	public void setPromocoes(List<PromocaoPrice> promocoes) {
		this.promocoes = promocoes;
	}

}
