/*
 * A comparison row for proposal selection: one purchase quotation item and the values each
 * supplier offered for it.
 */
package com.ats.compra.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.compra.model.pojo.ItemCotacaoCompra;

import java.util.LinkedHashMap;
import java.util.Map;

public class SelecaoPropostaItemAuxiliar {

	private ItemCotacaoCompra itemCotacao;

	private Map<Fornecedor, SelecaoPropostaValoresAuxiliar> valores;

	public ItemCotacaoCompra getItemCotacao() {
		return itemCotacao;
	}

	public void setItemCotacao(final ItemCotacaoCompra itemCotacao) {
		this.itemCotacao = itemCotacao;
	}

	/**
	 * A LinkedHashMap is created on first access, so suppliers keep their insertion order. Lookups
	 * depend on Fornecedor's equals and hashCode.
	 */
	public Map<Fornecedor, SelecaoPropostaValoresAuxiliar> getValores() {
		if (valores == null) {
			valores = new LinkedHashMap<Fornecedor, SelecaoPropostaValoresAuxiliar>();
		}
		return valores;
	}

	public void setValores(final Map<Fornecedor, SelecaoPropostaValoresAuxiliar> valores) {
		this.valores = valores;
	}
}
