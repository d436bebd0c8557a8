/*
 * Publishes CST records as a JAX-WS SOAP endpoint; the empty body leaves every operation to
 * WebserviceFacadeImpl, with Pojo bound to CST or a subclass.
 */
package com.ats.basico.facade.webservice.impl;

import com.ats.basico.facade.webservice.CSTWebserviceFacade;
import com.ats.basico.model.pojo.CST;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

@WebService(
    endpointInterface = "com.ats.basico.facade.webservice.CSTWebserviceFacade",
    targetNamespace = "http://www.software-house.example"
)
public class CSTWebserviceFacadeImpl<Pojo extends CST> extends WebserviceFacadeImpl<Pojo>
		implements
			CSTWebserviceFacade<Pojo> {

}
