/*
 * Validates a coefficient record by requiring coeficiente, prazo and coeficienteReversao to be
 * present and not negative. It adds one error message for each field that fails and leaves
 * defaults untouched.
 */
package com.ats.financeiro.service.impl;

import com.ats.financeiro.model.pojo.CoeficienteFinanceira;
import com.ats.financeiro.service.CoeficienteFinanceiraService;
import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.ListaMensagens;

public class CoeficienteFinanceiraServiceImpl<Pojo extends CoeficienteFinanceira> extends AbstractValidationService<Pojo> implements CoeficienteFinanceiraService<Pojo> {

    @Override
    public boolean valida(Pojo pojo, String operacao, ListaMensagens listaMensagem) {
        
        // Only null or values below zero fail, so a coeficiente of 0.0 is accepted; the same holds
        // for the other two fields.
        if (pojo.getCoeficiente() == null || pojo.getCoeficiente() < 0) {
            listaMensagem.adicionarErro("O coeficiente não está correto!");
        } 
        
        if (pojo.getPrazo() == null || pojo.getPrazo().intValue() < 0) {
            listaMensagem.adicionarErro("O prazo não foi configurado corretamente!");
        } 
        
        if (pojo.getCoeficienteReversao() == null || pojo.getCoeficienteReversao() < 0) {
            listaMensagem.adicionarErro("O preenchimento do campo coeficiente de reversão é obrigatório!");
        } 
        
        // The result depends on listaMensagem.contemAlertas rather than on a local flag, so it
        // reflects whatever the list holds, not only the errors added here.
        if (listaMensagem.contemAlertas()) {
            return false;
        }
        
        return true;
    }

    @Override
    public void preencheValoresDefault(Pojo pojo) {
    }
    
}
