/*
 * Publishes the bank web service endpoint. The annotation binds it to the BancoWebserviceFacade
 * contract under its own target namespace, and because the class body is empty, every operation is
 * inherited from WebserviceFacadeImpl.
 */
package com.ats.banco.facade.webservice.impl;

import com.ats.banco.facade.webservice.BancoWebserviceFacade;
import com.ats.basico.model.pojo.Banco;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

@WebService(
		endpointInterface="com.ats.banco.facade.webservice.BancoWebserviceFacade",
		targetNamespace="http://www.fornecedor.example")
public class BancoWebserviceFacadeImpl<Pojo extends Banco> extends WebserviceFacadeImpl<Pojo> implements BancoWebserviceFacade<Pojo> {
}
