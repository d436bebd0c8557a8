/*
 * Publishes segment records as a JAX-WS SOAP endpoint; the empty body leaves every operation to
 * WebserviceFacadeImpl, with Pojo bound to Segmento or a subclass.
 */
package com.ats.basico.facade.webservice.impl;

import com.ats.basico.facade.webservice.SegmentoWebserviceFacade;
import com.ats.basico.model.pojo.Segmento;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

@WebService(
    endpointInterface = "com.ats.basico.facade.webservice.SegmentoWebserviceFacade",
    targetNamespace = "http://www.software-house.example"
)
public class SegmentoWebserviceFacadeImpl<Pojo extends Segmento> extends WebserviceFacadeImpl<Pojo>
		implements
			SegmentoWebserviceFacade<Pojo> {

}
