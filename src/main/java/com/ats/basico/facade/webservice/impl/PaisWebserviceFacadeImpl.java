package com.ats.basico.facade.webservice.impl;

import com.ats.basico.facade.webservice.PaisWebserviceFacade;
import com.ats.basico.model.pojo.Pais;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

/**
 * SOAP endpoint for Pais. It adds nothing, so all behaviour comes from WebserviceFacadeImpl.
 */
@WebService(endpointInterface = "com.ats.basico.facade.webservice.PaisWebserviceFacade", targetNamespace = "http://www.software-house.example")
public class PaisWebserviceFacadeImpl<Pojo extends Pais> extends WebserviceFacadeImpl<Pojo> implements PaisWebserviceFacade<Pojo> {

}
