/*
 * Adds no methods; it only combines the validation and default-value contracts for a
 * RateioContaCaixa type.
 */
package com.ats.financeiro.service;

import com.ats.financeiro.model.pojo.RateioContaCaixa;
import com.ats.framework.service.validation.DefaultValueService;
import com.ats.framework.service.validation.ValidationService;

public interface RateioContaCaixaService<Pojo extends RateioContaCaixa> extends ValidationService<Pojo>, DefaultValueService<Pojo>{
	
}
