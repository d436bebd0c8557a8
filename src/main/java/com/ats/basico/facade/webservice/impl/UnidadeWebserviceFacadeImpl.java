/*
 * Publishes unit records as a JAX-WS SOAP endpoint; the empty body leaves every operation to
 * WebserviceFacadeImpl, with Pojo bound to Unidade or a subclass.
 */
package com.ats.basico.facade.webservice.impl;

import com.ats.basico.facade.webservice.UnidadeWebserviceFacade;
import com.ats.basico.model.pojo.Unidade;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

@WebService(
    endpointInterface = "com.ats.basico.facade.webservice.UnidadeWebserviceFacade",
    targetNamespace = "http://www.software-house.example"
)
public class UnidadeWebserviceFacadeImpl<Pojo extends Unidade> extends WebserviceFacadeImpl<Pojo>
		implements
			UnidadeWebserviceFacade<Pojo> {

}
