/*
 * Validates a check-list status only by requiring the object itself to be non-null, reported under
 * the label "Tipo de avaria".
 */
package com.ats.ordemservico.service.impl;

import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationDSL;
import com.ats.ordemservico.model.pojo.StatusCheckList;
import com.ats.ordemservico.service.CheckListValidationService;

public class CheckListValidationServiceImpl<Pojo extends StatusCheckList>
		extends AbstractValidationService<Pojo>
		implements CheckListValidationService<Pojo> {
	private static final long serialVersionUID = -5721553908943849392L;

	@SuppressWarnings("unused")
	@Override
	public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
		return false;
	}

	@Override
	public void valida(Pojo pojo, String descricao) {
		// The DSL collects its own messages here, and the description argument plays no part.
		new ValidationDSL()
		.naoNulo("Tipo de avaria", pojo)
		.valida();
	}

}
