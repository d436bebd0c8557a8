/*
 * Concrete JAX-WS endpoint for Parametro types. Operations are inherited from
 * WebserviceFacadeImpl, and endpointInterface makes ParametroWebserviceFacade define the published
 * contract.
 */
package com.ats.framework.facade.webservice.impl;

import com.ats.framework.facade.impl.WebserviceFacadeImpl;
import com.ats.framework.facade.webservice.ParametroWebserviceFacade;
import com.ats.framework.model.pojo.impl.Parametro;

import javax.jws.WebService;

@WebService(endpointInterface = "com.ats.framework.facade.webservice.ParametroWebserviceFacade", targetNamespace = "http://www.fornecedor.example")
public class ParametroWebserviceFacadeImpl<Pojo extends Parametro> extends WebserviceFacadeImpl<Pojo> implements
		ParametroWebserviceFacade<Pojo> {}
