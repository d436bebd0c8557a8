/*
 * Publishes city records as a JAX-WS SOAP endpoint; the empty body leaves every operation to
 * WebserviceFacadeImpl, with Pojo bound to Cidade or a subclass.
 */
package com.ats.basico.facade.webservice.impl;

import com.ats.basico.facade.webservice.CidadeWebserviceFacade;
import com.ats.basico.model.pojo.Cidade;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

@WebService(
    endpointInterface = "com.ats.basico.facade.webservice.CidadeWebserviceFacade",
    targetNamespace = "http://www.software-house.example"
)
public class CidadeWebserviceFacadeImpl<Pojo extends Cidade> extends WebserviceFacadeImpl<Pojo>
		implements
			CidadeWebserviceFacade<Pojo> {

}
