/*
 * Publishes client classification records as a JAX-WS SOAP endpoint; the empty body leaves every
 * operation to WebserviceFacadeImpl, with Pojo bound to ClassificacaoCliente or a subclass.
 */
package com.ats.basico.facade.webservice.impl;

import com.ats.basico.facade.webservice.ClassificacaoClienteWebserviceFacade;
import com.ats.basico.model.pojo.ClassificacaoCliente;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

@WebService(
    endpointInterface = "com.ats.basico.facade.webservice.ClassificacaoClienteWebserviceFacade",
    targetNamespace = "http://www.software-house.example"
)
public class ClassificacaoClienteWebserviceFacadeImpl<Pojo extends ClassificacaoCliente> extends WebserviceFacadeImpl<Pojo>
		implements
			ClassificacaoClienteWebserviceFacade<Pojo> {

}
