/*
 * Builds JSF select-item lists of supplier types from the injected BO. getItens lists every record
 * and getItensAtivos only the active ones; both use the id as value and the name as label, then
 * pass the list through SelectItemUtil.normalizaOrdemDescricao. setTipoFornecedorBO must be called
 * before either list is requested, because the getter throws ConfigurationException while the BO
 * is null.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.TipoFornecedor;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class TipoFornecedorSelectItemHelperImpl<Pojo extends TipoFornecedor> {

	private BO<TipoFornecedor> tipoFornecedorBO;

	/**
	 * Retorna todos os itens para SelectItens de tipo de fornecedor.
	 */
	public Collection<SelectItem> getItens() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		Collection<TipoFornecedor> listaTodos = new ArrayList<TipoFornecedor>();

		// The BO result is copied into a local list before the loop, so the loop walks that copy.
		listaTodos.addAll(getTipoFornecedorBO().buscaTodos());

		for (TipoFornecedor tipo : listaTodos) {
			// The id is turned into a String for the item value, so each record needs a non-null
			// id or toString throws NullPointerException.
			retorno.add(new SelectItem(tipo.getId().toString(), tipo.getNome()));
		}

		return SelectItemUtil.normalizaOrdemDescricao((List) retorno);
	}

	public Collection<SelectItem> getItensAtivos() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		Collection<TipoFornecedor> listaTodos = new ArrayList<TipoFornecedor>();

		listaTodos.addAll(getTipoFornecedorBO().buscaTodos());

		for (TipoFornecedor tipo : listaTodos) {
			// The active flag is passed through NullUtil.booleanNotNull, and only types for which
			// that yields true are listed.
			if (NullUtil.booleanNotNull(tipo.getAtivo())) {
				retorno.add(new SelectItem(tipo.getId().toString(), tipo.getNome()));
			}	
		}

		return SelectItemUtil.normalizaOrdemDescricao((List) retorno);
	}
	
	/**
	 * ######################## ### MÉTODOS PARA INJEÇÃO DE DEPENDÊNCIAS ## ########################
	 */

	public void setTipoFornecedorBO(BO<TipoFornecedor> tipoFornecedorBO) {
		this.tipoFornecedorBO = tipoFornecedorBO;
	}

	public BO<TipoFornecedor> getTipoFornecedorBO() {
		// Fails with a clear configuration message instead of a NullPointerException inside the
		// list methods.
		if (tipoFornecedorBO == null) {
			throw new ConfigurationException("BO de tipo fornecedor não informado.");
		}
		return tipoFornecedorBO;
	}
}
