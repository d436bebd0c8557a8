/*
 * Publishes price table records as a JAX-WS SOAP endpoint; the empty body leaves every operation
 * to WebserviceFacadeImpl, with Pojo bound to TabelaPreco or a subclass.
 */
package com.ats.basico.facade.webservice.impl;

import com.ats.basico.facade.webservice.TabelaPrecoWebserviceFacade;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

@WebService(
    endpointInterface = "com.ats.basico.facade.webservice.TabelaPrecoWebserviceFacade",
    targetNamespace = "http://www.software-house.example"
)
public class TabelaPrecoWebserviceFacadeImpl<Pojo extends TabelaPreco> extends WebserviceFacadeImpl<Pojo>
		implements
			TabelaPrecoWebserviceFacade<Pojo> {

}
