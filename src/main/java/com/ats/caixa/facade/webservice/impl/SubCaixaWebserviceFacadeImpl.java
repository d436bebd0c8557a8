/*
 * Publishes the subcaixa web service endpoint. All behaviour comes from WebserviceFacadeImpl,
 * while the annotation binds the class to the SubCaixaWebserviceFacade contract and its target
 * namespace.
 */
package com.ats.caixa.facade.webservice.impl;

import com.ats.caixa.facade.webservice.SubCaixaWebserviceFacade;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

@WebService(endpointInterface = "com.ats.caixa.facade.webservice.SubCaixaWebserviceFacade", targetNamespace = "http://www.vendor.example")
public class SubCaixaWebserviceFacadeImpl<Pojo extends SubCaixa> extends WebserviceFacadeImpl<Pojo> implements SubCaixaWebserviceFacade<Pojo> {

}
