/*
 * Validator contract for applied-model items that also receives, through setItens, the collection
 * of items already held.
 */
package com.ats.ordemservico.service;

import com.ats.framework.service.validation.ValidationService;
import com.ats.ordemservico.model.pojo.ModeloAplicado;

import java.util.Collection;

public interface AplicabilidadeValidationService<Pojo extends ModeloAplicado>
		extends ValidationService<Pojo> {

	void setItens(Collection<Pojo> itens);

}
