/*
 * Publishes CSOSN records as a JAX-WS SOAP endpoint; the empty body leaves every operation to
 * WebserviceFacadeImpl, with Pojo bound to CSOSN or a subclass.
 */
package com.ats.basico.facade.webservice.impl;

import com.ats.basico.facade.webservice.CSOSNWebserviceFacade;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

@WebService(
    endpointInterface = "com.ats.basico.facade.webservice.CSOSNWebserviceFacade",
    targetNamespace = "http://www.software-house.example"
)
public class CSOSNWebserviceFacadeImpl<Pojo extends CSOSN> extends WebserviceFacadeImpl<Pojo> implements
		CSOSNWebserviceFacade<Pojo> {

}
