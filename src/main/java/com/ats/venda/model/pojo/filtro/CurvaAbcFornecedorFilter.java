/*
 * Extends the ABC-report filter with extra supplier-curve criteria: an array of salespeople, a
 * single item and a supplier-specific ordering. Each starts null and is stored exactly as set,
 * with no default.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.venda.model.pojo.filtro.enumeration.OrdenacaoCurvaABCFornecedor;

public class CurvaAbcFornecedorFilter extends CurvaAbcRelatorioFilter {

	private static final long serialVersionUID = 717947436371306457L;

	private Vendedor[] vendedores;
	private Item item;
	/**
	 * Its own ordering field, separate from any ordering the parent class holds, with no default
	 * value.
	 */
	private OrdenacaoCurvaABCFornecedor ordenacaoForn;
	
	public CurvaAbcFornecedorFilter() {
	}

	public Vendedor[] getVendedores() {
		return vendedores;
	}

	public void setVendedores(Vendedor[] vendedores) {
		this.vendedores = vendedores;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public void setOrdenacaoForn(OrdenacaoCurvaABCFornecedor ordenacaoForn) {
		this.ordenacaoForn = ordenacaoForn;
	}

	public OrdenacaoCurvaABCFornecedor getOrdenacaoForn() {
		return ordenacaoForn;
	}
	
}
