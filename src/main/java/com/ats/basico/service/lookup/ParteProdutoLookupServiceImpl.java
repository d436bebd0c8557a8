/*
 * Adds an active-only filter over the generic key lookup for ParteProduto: when somenteAtivos is
 * set, an inactive part is hidden by returning null.
 */
package com.ats.basico.service.lookup;

import com.ats.basico.model.bo.ParteProdutoBO;
import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.framework.service.lookup.GenericLookupService;
import com.ats.framework.util.NullUtil;

public class ParteProdutoLookupServiceImpl<Pojo extends ParteProduto> extends GenericLookupService<ParteProdutoBO<Pojo>, Pojo> {

	boolean somenteAtivos;

	@Override
	protected Pojo buscaDadosChave(String chave) {
		Pojo pojo = super.buscaDadosChave(chave);
		// The null check comes first, so a missing part stays null and its flag is never read.
		if (pojo != null && isSomenteAtivos() && !NullUtil.booleanNotNull(pojo.getAtivo())) {
			return null;
		}
		return pojo;
	}

	public boolean isSomenteAtivos() {
		return somenteAtivos;
	}

	public void setSomenteAtivos(boolean somenteAtivos) {
		this.somenteAtivos = somenteAtivos;
	}
}
