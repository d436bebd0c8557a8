/*
 * Declares a web service whose single call reports whether the server is active.
 */
package com.ats.ecf.facade.webservice;

import javax.jws.WebService;

@WebService
public interface ServidorECFAtivoWebserviceFacade {
	
	public boolean isAtivo();

}
