/*
 * Publishes GrupoWebserviceFacade as a JAX-WS endpoint. It adds no logic and inherits every
 * operation from WebserviceFacadeImpl.
 */
package com.ats.basico.facade.webservice.impl;

import com.ats.basico.facade.webservice.GrupoWebserviceFacade;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

/**
 * The WSDL is generated from the named interface under this target namespace, and renaming either
 * breaks existing clients.
 */
@WebService(endpointInterface = "com.ats.basico.facade.webservice.GrupoWebserviceFacade", targetNamespace = "http://www.fornecedor.example")
public class GrupoWebserviceFacadeImpl<Pojo extends Grupo> extends WebserviceFacadeImpl<Pojo> implements GrupoWebserviceFacade<Pojo> {

}
