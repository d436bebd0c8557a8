/*
 * Adds to CadastroFacade a getter for a code mask string and a method that applies a mask to a
 * code string.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.framework.facade.CadastroFacade;

public interface CentroCustoFacade<Pojo extends CentroCusto> extends CadastroFacade<Pojo> {

    String getMascaraCodigo();
    
    String aplicaMascara(String codigo);
}
