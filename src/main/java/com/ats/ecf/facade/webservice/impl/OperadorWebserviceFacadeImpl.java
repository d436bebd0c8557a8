/*
 * Web service endpoint for operators that adds no code of its own; every operation it exposes
 * comes from WebserviceFacadeImpl and the BO configured there.
 */
package com.ats.ecf.facade.webservice.impl;

import com.ats.ecf.facade.webservice.OperadorWebserviceFacade;
import com.ats.ecf.model.pojo.Operador;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

@WebService(endpointInterface = "com.ats.ecf.facade.webservice.OperadorWebserviceFacade", targetNamespace = "http://www.fornecedor.example")
public class OperadorWebserviceFacadeImpl<Pojo extends Operador> extends WebserviceFacadeImpl<Pojo> implements OperadorWebserviceFacade<Pojo> {

}
