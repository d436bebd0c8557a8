/*
 * Joins the validation and default-value services for Dependente and its subtypes into one type,
 * adding no methods of its own.
 */
package com.ats.basico.model.service;

import com.ats.basico.model.pojo.Dependente;
import com.ats.framework.service.validation.DefaultValueService;
import com.ats.framework.service.validation.ValidationService;

public interface DependentePessoaMestreDetalheValidationService<Pojo extends Dependente> extends ValidationService<Pojo>,
		DefaultValueService<Pojo> {

}
