/*
 * Publishes fiscal classification records of stock items as a JAX-WS SOAP endpoint; the empty body
 * leaves every operation to WebserviceFacadeImpl, with Pojo bound to ClassificacaoFiscal or a
 * subclass.
 */
package com.ats.basico.facade.webservice.impl;

import com.ats.basico.facade.webservice.ClassificacaoFiscalWebserviceFacade;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

@WebService(
    endpointInterface = "com.ats.basico.facade.webservice.ClassificacaoFiscalWebserviceFacade",
    targetNamespace = "http://www.software-house.example"
)
public class ClassificacaoFiscalWebserviceFacadeImpl<Pojo extends ClassificacaoFiscal> extends WebserviceFacadeImpl<Pojo>
		implements
			ClassificacaoFiscalWebserviceFacade<Pojo> {

}
