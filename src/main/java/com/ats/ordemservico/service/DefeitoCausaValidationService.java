/*
 * Validator contract for cause/solution items, where setItens supplies the collection that a new
 * item's name is compared against.
 */
package com.ats.ordemservico.service;

import com.ats.framework.service.validation.ValidationService;
import com.ats.ordemservico.model.pojo.CausaSolucaoBase;

import java.util.Collection;

public interface DefeitoCausaValidationService<Pojo extends CausaSolucaoBase>
		extends ValidationService<Pojo> {

	void setItens(Collection<Pojo> itens);

}
