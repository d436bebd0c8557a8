/*
 * Publishes state records as a JAX-WS SOAP endpoint; the empty body leaves every operation to
 * WebserviceFacadeImpl, with Pojo bound to Estado or a subclass.
 */
package com.ats.basico.facade.webservice.impl;

import com.ats.basico.facade.webservice.EstadoWebserviceFacade;
import com.ats.basico.model.pojo.Estado;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

@WebService(
    endpointInterface = "com.ats.basico.facade.webservice.EstadoWebserviceFacade",
    targetNamespace = "http://www.software-house.example"
)
public class EstadoWebserviceFacadeImpl<Pojo extends Estado> extends WebserviceFacadeImpl<Pojo>
		implements
			EstadoWebserviceFacade<Pojo> {

}
