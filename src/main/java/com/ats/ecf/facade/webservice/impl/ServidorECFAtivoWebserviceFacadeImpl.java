/*
 * Publishes an endpoint that always reports the server as active, so any successful call shows the
 * service is reachable.
 */
package com.ats.ecf.facade.webservice.impl;

import com.ats.ecf.facade.webservice.ServidorECFAtivoWebserviceFacade;

import javax.jws.WebService;

@WebService(endpointInterface = "com.ats.ecf.facade.webservice.ServidorECFAtivoWebserviceFacade", targetNamespace = "http://www.fornecedor.example")
public class ServidorECFAtivoWebserviceFacadeImpl implements ServidorECFAtivoWebserviceFacade {
	
	@Override
	public boolean isAtivo() {
		// A constant answer: a caller sees `false` never, and failure only as an unreachable
		// service.
		return true;
	}

}
