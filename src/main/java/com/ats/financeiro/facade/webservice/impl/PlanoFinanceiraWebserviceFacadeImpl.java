/*
 * PlanoFinanceira endpoint with no members of its own; the bound on Pojo limits the inherited
 * WebserviceFacadeImpl operations to PlanoFinanceira and its subclasses, matching the interface it
 * implements.
 */
package com.ats.financeiro.facade.webservice.impl;

import com.ats.financeiro.facade.webservice.PlanoFinanceiraWebserviceFacade;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

@WebService(endpointInterface = "com.ats.financeiro.facade.webservice.PlanoFinanceiraWebserviceFacade", targetNamespace = "http://www.empresa.example")
public class PlanoFinanceiraWebserviceFacadeImpl<Pojo extends PlanoFinanceira> extends WebserviceFacadeImpl<Pojo> implements PlanoFinanceiraWebserviceFacade<Pojo>{

}
