/*
 * Publishes CNAE records as a JAX-WS SOAP endpoint; the empty body leaves every operation to
 * WebserviceFacadeImpl, with Pojo bound to Cnae or a subclass.
 */
package com.ats.basico.facade.webservice.impl;

import com.ats.basico.facade.webservice.CnaeWebserviceFacade;
import com.ats.basico.model.pojo.Cnae;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

@WebService(
    endpointInterface = "com.ats.basico.facade.webservice.CnaeWebserviceFacade",
    targetNamespace = "http://www.software-house.example"
)
public class CnaeWebserviceFacadeImpl<Pojo extends Cnae> extends WebserviceFacadeImpl<Pojo>
		implements
			CnaeWebserviceFacade<Pojo> {

}
