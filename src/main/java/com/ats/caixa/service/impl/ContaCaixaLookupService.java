/*
 * Lookup service for cash accounts that narrows both searches, by key and by value, with its
 * configured debitoCredito filter. The queries themselves go to the BO supplied by
 * GenericLookupService.
 */
package com.ats.caixa.service.impl;

import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.service.lookup.GenericLookupService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.Collection;

public class ContaCaixaLookupService extends GenericLookupService<ContaCaixaBO<ContaCaixa>, ContaCaixa> {
	private String debitoCredito;
	
	@Override
	protected ContaCaixa buscaDadosChave(String chave) {

		// The BO returns a collection, and CollectionUtil.primeiro reduces it to the single
		// account the key lookup needs.
		return CollectionUtil.primeiro(getBo().lookupPorChave(chave, getDebitoCredito()));
	}

	protected Collection<ContaCaixa>  buscaDadosValor(String valor) {
		// An empty or null search value skips the query and returns null, not an empty collection.
		if (!NullUtil.isEmpty(valor)) {
			return getBo().lookupPorValor(valor,getDebitoCredito());
		}
		return null;
	}

	public String getDebitoCredito() {
		return debitoCredito;
	}

	public void setDebitoCredito(String debitoCredito) {
		this.debitoCredito = debitoCredito;
	}

}
