/*
 * SOAP endpoint for Marca records exposed through MarcaWebserviceFacade; it adds nothing, so all
 * operations are inherited from WebserviceFacadeImpl.
 */
package com.ats.basico.facade.webservice.impl;

import com.ats.basico.facade.webservice.MarcaWebserviceFacade;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

@WebService(endpointInterface = "com.ats.basico.facade.webservice.MarcaWebserviceFacade", targetNamespace = "http://www.ws-namespace.example")
public class MarcaWebserviceFacadeImpl<Pojo extends Marca> extends WebserviceFacadeImpl<Pojo> implements MarcaWebserviceFacade<Pojo> {}
