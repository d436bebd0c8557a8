/*
 * Validates a cause by running the shared name and duplicate checks with the label fixed to
 * "Causa", whatever description the caller passed.
 */
package com.ats.ordemservico.service.impl;

import com.ats.framework.util.ListaMensagens;
import com.ats.ordemservico.model.pojo.CausaSolucaoBase;
import com.ats.ordemservico.service.DefeitoCausaValidationService;

public class CausaValidationServiceImpl<Pojo extends CausaSolucaoBase>
		extends DefeitoCausaValidationServiceImpl<Pojo>
		implements DefeitoCausaValidationService<Pojo> {

	@SuppressWarnings("unused")
	@Override
	public boolean valida(Pojo pojo, String descricao
			, ListaMensagens msg) {
		return false;
	}

	@Override
	public void valida(Pojo pojo, String descricao) {
		// This label appears in both the empty-name message and the already-in-grid message.
		super.valida(pojo, "Causa");
	}

}
