/*
 * Publishes agency records as a JAX-WS SOAP endpoint; the class body is empty, so every operation
 * comes from WebserviceFacadeImpl, with Pojo bound to AgenciaBancaria or a subclass.
 */
package com.ats.basico.facade.webservice.impl;

import com.ats.basico.facade.webservice.AgenciaBancariaWebserviceFacade;
import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

@WebService(
    endpointInterface = "com.ats.basico.facade.webservice.AgenciaBancariaWebserviceFacade",
    targetNamespace = "http://www.software-house.example"
)
public class AgenciaBancariaWebserviceFacadeImpl<Pojo extends AgenciaBancaria> extends WebserviceFacadeImpl<Pojo>
implements
		AgenciaBancariaWebserviceFacade<Pojo> {

}
