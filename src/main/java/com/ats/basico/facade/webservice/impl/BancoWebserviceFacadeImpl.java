/*
 * Publishes bank records as a JAX-WS SOAP endpoint; the empty body leaves every operation to
 * WebserviceFacadeImpl, with Pojo bound to Banco or a subclass.
 */
package com.ats.basico.facade.webservice.impl;

import com.ats.basico.facade.webservice.BancoWebserviceFacade;
import com.ats.basico.model.pojo.Banco;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

@WebService(
    endpointInterface = "com.ats.basico.facade.webservice.BancoWebserviceFacade",
    targetNamespace = "http://www.software-house.example"
)
public class BancoWebserviceFacadeImpl<Pojo extends Banco> extends WebserviceFacadeImpl<Pojo>
		implements
			BancoWebserviceFacade<Pojo> {

}
