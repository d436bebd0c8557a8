/*
 * Adds no methods of its own; it only joins the validation and default-value contracts for a
 * ParcelaCondicao type.
 */
package com.ats.financeiro.service;

import com.ats.financeiro.model.pojo.ParcelaCondicao;
import com.ats.framework.service.validation.DefaultValueService;
import com.ats.framework.service.validation.ValidationService;

public interface ParcelaCondicaoService<Pojo extends ParcelaCondicao> extends ValidationService<Pojo>, DefaultValueService<Pojo>{

}
