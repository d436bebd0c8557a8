/*
 * Joins the validation and default-value services for Cidade and its subtypes into one type,
 * adding no methods.
 */
package com.ats.basico.model.service;

import com.ats.basico.model.pojo.Cidade;
import com.ats.framework.service.validation.DefaultValueService;
import com.ats.framework.service.validation.ValidationService;

public interface CidadeMestreDetalheValidationService<Pojo extends Cidade> extends ValidationService<Pojo>, DefaultValueService<Pojo> {

}
