/*
 * Cadastro facade for Aplicabilidade that adds one query to the generic cadastro behaviour:
 * whether an Item already has an applicability record, answered by the BO held by the base class.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.ordemservico.facade.AplicabilidadeCadastroFacade;
import com.ats.ordemservico.model.bo.AplicabilidadeBO;
import com.ats.ordemservico.model.pojo.Aplicabilidade;

public class AplicabilidadeCadastroFacadeImpl<Pojo extends Aplicabilidade> extends GenericCadastroFacade<Pojo>
		implements AplicabilidadeCadastroFacade<Pojo> {

	@Override
	public boolean aplicabilidadeJáCadastrada(Item item) {
		return getAplicabilidadeBO().aplicabilidadeJaCadastrada(item);
	}

	/**
	 * Casts the inherited BO to AplicabilidadeBO; if another BO type was configured, the cast
	 * fails when this is called.
	 */
	@SuppressWarnings("unchecked")
	private AplicabilidadeBO<Aplicabilidade> getAplicabilidadeBO() {
		return (AplicabilidadeBO<Aplicabilidade>) getBo();
	}

}
