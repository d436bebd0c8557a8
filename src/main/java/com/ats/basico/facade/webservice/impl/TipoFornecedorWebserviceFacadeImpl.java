/*
 * Publishes supplier type records as a JAX-WS SOAP endpoint; the empty body leaves every operation
 * to WebserviceFacadeImpl, with Pojo bound to TipoFornecedor or a subclass.
 */
package com.ats.basico.facade.webservice.impl;

import com.ats.basico.facade.webservice.TipoFornecedorWebserviceFacade;
import com.ats.basico.model.pojo.TipoFornecedor;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

@WebService(
    endpointInterface = "com.ats.basico.facade.webservice.TipoFornecedorWebserviceFacade",
    targetNamespace = "http://www.software-house.example"
)
public class TipoFornecedorWebserviceFacadeImpl<Pojo extends TipoFornecedor> extends WebserviceFacadeImpl<Pojo>
		implements
			TipoFornecedorWebserviceFacade<Pojo> {

}
