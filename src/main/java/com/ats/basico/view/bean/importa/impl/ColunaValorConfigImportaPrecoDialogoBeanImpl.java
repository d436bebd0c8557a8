/*
 * Dialog bean for a value column that supplies fixed option lists for price tables, promotions,
 * special prices and OperacaoTelefonia operations. It also lazily reads the jsonTabelas text from
 * the request.
 */
package com.ats.basico.view.bean.importa.impl;

import com.ats.basico.model.pojo.itemestoque.enumeration.OperacaoTelefonia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class ColunaValorConfigImportaPrecoDialogoBeanImpl extends
		AbstractConfigImportaPrecoDialogoBeanImpl {

	private String jsonTabelas;

	/**
	 * Coloca os numeros das tabelas
	 */
	public Collection<SelectItem> getTabelasPreco() {
		// Builds a new fixed list on every call, with the string values "1" to "3".
		return Arrays.asList(new SelectItem("1", "Tabela 1"),
				new SelectItem("2", "Tabela 2"), new SelectItem("3", "Tabela 3"));
	}

	/**
	 * Coloca os valores do enum OperacaoTelefonia
	 */
	public Collection<SelectItem> getOperacoes() {
		Collection<SelectItem> lista = new ArrayList<SelectItem>();
		for (OperacaoTelefonia ot : OperacaoTelefonia.values()) {
			// Each option uses the enum constant itself as its value and its name as its label, in
			// declaration order.
			lista.add(new SelectItem(ot, ot.name()));
		}
		return lista;
	}

	/**
	 * Coloca os numeros das promocoes
	 */
	public Collection<SelectItem> getPromocoes() {
		// The first option has an empty value, meaning none is chosen. The other options carry "1"
		// to "3".
		return Arrays.asList(new SelectItem("",
				"*** não definido ***"), new SelectItem("1",
				"Promoção 1"), new SelectItem("2", "Promoção 2"),
				new SelectItem("3", "Promoção 3"));
	}

	/**
	 * Coloca os numeros dos precos especiais
	 */
	public Collection<SelectItem> getPrecosEspeciais() {
		return Arrays.asList(new SelectItem("",
				"*** não definido ***"), new SelectItem("1",
				"Especial 1"), new SelectItem("2", "Especial 2"),
				new SelectItem("3", "Especial 3"));
	}

	/**
	 * @return the jsonTabelas
	 */
	public String getJsonTabelas() {
		if (jsonTabelas == null) {
			// Kept as the raw request text; it is not parsed here.
			jsonTabelas = getParametro("jsonTabelas");
		}
		return jsonTabelas;
	}

	/**
	 * @param jsonTabelas
	 *            the jsonTabelas to set
	 */
	public void setJsonTabelas(String jsonTabelas) {
		this.jsonTabelas = jsonTabelas;
	}

}
