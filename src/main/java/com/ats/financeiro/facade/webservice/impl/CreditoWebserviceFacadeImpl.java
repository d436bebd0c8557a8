/*
 * Credito web service endpoint with no code of its own: every operation comes from
 * WebserviceFacadeImpl, and JAX-WS exposes it under the contract declared by
 * CreditoWebserviceFacade.
 */
package com.ats.financeiro.facade.webservice.impl;

import com.ats.financeiro.facade.webservice.CreditoWebserviceFacade;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

@WebService(endpointInterface = "com.ats.financeiro.facade.webservice.CreditoWebserviceFacade", targetNamespace = "http://www.empresa.example")
public class CreditoWebserviceFacadeImpl<Pojo extends Credito> extends WebserviceFacadeImpl<Pojo> implements CreditoWebserviceFacade<Pojo>{

}
