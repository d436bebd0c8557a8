/*
 * Validation service for Financiamento types that also computes a financing's monthly payment as a
 * Double.
 */
package com.ats.financeiro.service;

import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.framework.service.validation.ValidationService;

public interface FinanciamentoValidationService<Pojo extends Financiamento> extends ValidationService<Pojo> {

    public Double calculaMensalidade(Pojo financiamento);
}
