/*
 * Publishes route records as a JAX-WS SOAP endpoint; the empty body leaves every operation to
 * WebserviceFacadeImpl, with Pojo bound to Rota or a subclass.
 */
package com.ats.basico.facade.webservice.impl;

import com.ats.basico.facade.webservice.RotaWebserviceFacade;
import com.ats.basico.model.pojo.Rota;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

@WebService(
    endpointInterface = "com.ats.basico.facade.webservice.RotaWebserviceFacade",
    targetNamespace = "http://www.software-house.example"
)
public class RotaWebserviceFacadeImpl<Pojo extends Rota> extends WebserviceFacadeImpl<Pojo>
		implements
			RotaWebserviceFacade<Pojo> {

}
