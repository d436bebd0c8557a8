/*
 * Validation for solution records, built on the defect and cause validation service.
 */
package com.ats.ordemservico.service.impl;

import com.ats.framework.util.ListaMensagens;
import com.ats.ordemservico.model.pojo.CausaSolucaoBase;
import com.ats.ordemservico.service.DefeitoCausaValidationService;

public class SolucaoValidationServiceImpl<Pojo extends CausaSolucaoBase> extends DefeitoCausaValidationServiceImpl<Pojo> implements DefeitoCausaValidationService<Pojo> {

	@Override
	public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
		return false;
	}

	@Override
	public void valida(Pojo pojo, String descricao) {
		// Passes the fixed label "Solução" to the inherited validation in place of the given
		// description.
		super.valida(pojo, "Solução");
	}
}
