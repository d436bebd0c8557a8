/*
 * Endpoint for IntermediadorFinanceiro that only wires WebserviceFacadeImpl's inherited operations
 * to the IntermediadorFinanceiroWebserviceFacade contract; because endpointInterface is set,
 * methods added here are not published unless declared on that interface.
 */
package com.ats.financeiro.facade.webservice.impl;

import com.ats.financeiro.facade.webservice.IntermediadorFinanceiroWebserviceFacade;
import com.ats.financeiro.model.pojo.IntermediadorFinanceiro;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

@WebService(endpointInterface = "com.ats.financeiro.facade.webservice.IntermediadorFinanceiroWebserviceFacade", targetNamespace = "http://www.empresa.example")
public class IntermediadorFinanceiroWebserviceFacadeImpl<Pojo extends IntermediadorFinanceiro> extends WebserviceFacadeImpl<Pojo> implements IntermediadorFinanceiroWebserviceFacade<Pojo>{

}
