/*
 * Publishes store type records as a JAX-WS SOAP endpoint; the empty body leaves every operation to
 * WebserviceFacadeImpl, with Pojo bound to TipoLoja or a subclass.
 */
package com.ats.basico.facade.webservice.impl;

import com.ats.basico.facade.webservice.TipoLojaWebserviceFacade;
import com.ats.basico.model.pojo.TipoLoja;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

@WebService(
    endpointInterface = "com.ats.basico.facade.webservice.TipoLojaWebserviceFacade",
    targetNamespace = "http://www.software-house.example"
)
public class TipoLojaWebserviceFacadeImpl<Pojo extends TipoLoja> extends WebserviceFacadeImpl<Pojo>
		implements
			TipoLojaWebserviceFacade<Pojo> {

}
