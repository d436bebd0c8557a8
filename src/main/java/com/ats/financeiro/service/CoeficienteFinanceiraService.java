/*
 * Service over CoeficienteFinanceira types that joins the framework's validation and default-value
 * services, adding no methods of its own.
 */
package com.ats.financeiro.service;

import com.ats.financeiro.model.pojo.CoeficienteFinanceira;
import com.ats.framework.service.validation.DefaultValueService;
import com.ats.framework.service.validation.ValidationService;

public interface CoeficienteFinanceiraService<Pojo extends CoeficienteFinanceira> extends ValidationService<Pojo>, DefaultValueService<Pojo>{

}
