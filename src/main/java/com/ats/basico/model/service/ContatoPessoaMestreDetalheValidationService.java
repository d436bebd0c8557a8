/*
 * Joins the validation and default-value services for Contato and its subtypes into one type,
 * adding no methods.
 */
package com.ats.basico.model.service;

import com.ats.basico.model.pojo.Contato;
import com.ats.framework.service.validation.DefaultValueService;
import com.ats.framework.service.validation.ValidationService;

public interface ContatoPessoaMestreDetalheValidationService<Pojo extends Contato> extends ValidationService<Pojo>, DefaultValueService<Pojo> {

}
