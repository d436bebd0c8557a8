/*
 * Publishes CFOP records as a JAX-WS SOAP endpoint; the empty body leaves every operation to
 * WebserviceFacadeImpl, with Pojo bound to CFOP or a subclass.
 */
package com.ats.basico.facade.webservice.impl;

import com.ats.basico.facade.webservice.CFOPWebserviceFacade;
import com.ats.basico.model.pojo.CFOP;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

@WebService(
    endpointInterface = "com.ats.basico.facade.webservice.CFOPWebserviceFacade",
    targetNamespace = "http://www.software-house.example"
)
public class CFOPWebserviceFacadeImpl<Pojo extends CFOP> extends WebserviceFacadeImpl<Pojo> implements
		CFOPWebserviceFacade<Pojo> {

}
