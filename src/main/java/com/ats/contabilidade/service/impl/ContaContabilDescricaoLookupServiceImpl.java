/*
 * Account lookup that restricts searches by key or by text to the configured natureza, delegating
 * both queries to the ContaContabilBO from the generic lookup base.
 */
package com.ats.contabilidade.service.impl;

import com.ats.basico.model.bo.ContaContabilBO;
import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.enumeration.NaturezaContaContabil;
import com.ats.framework.service.lookup.GenericLookupService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.Collection;

public class ContaContabilDescricaoLookupServiceImpl extends GenericLookupService<ContaContabilBO<ContaContabil>, ContaContabil> {

	private NaturezaContaContabil natureza;
	
	@Override
	protected ContaContabil buscaDadosChave(String chave) {
		// Keeps only the first account that matches the key.
		return CollectionUtil.primeiro(getBo().lookupPorChave(chave, getNatureza()));
	}

	@Override
	protected Collection<ContaContabil> buscaDadosValor(String valor) {
		// Empty search text skips the query and yields null rather than listing every account.
		if(!NullUtil.isEmpty(valor)){
			return getBo().lookupPorValor(valor, getNatureza());
		}
		return null;
	}

	public NaturezaContaContabil getNatureza() {
		return natureza;
	}

	public void setNatureza(NaturezaContaContabil natureza) {
		this.natureza = natureza;
	}
}
