/*
 * Concrete JAX-WS endpoint for CampoLivre types. Every operation comes from WebserviceFacadeImpl,
 * and endpointInterface makes CampoLivreWebserviceFacade, not this class's public methods, define
 * the published contract.
 */
package com.ats.framework.facade.webservice.impl;

import com.ats.framework.facade.impl.WebserviceFacadeImpl;
import com.ats.framework.facade.webservice.CampoLivreWebserviceFacade;
import com.ats.framework.model.pojo.campolivre.CampoLivre;

import javax.jws.WebService;

@WebService(endpointInterface = "com.ats.framework.facade.webservice.CampoLivreWebserviceFacade", targetNamespace = "http://www.fornecedor.example")
public class CampoLivreWebserviceFacadeImpl<Pojo extends CampoLivre> extends WebserviceFacadeImpl<Pojo> implements
		CampoLivreWebserviceFacade<Pojo> {}
