/*
 * Publishes FabricanteWebserviceFacade as a JAX-WS endpoint. WebserviceFacadeImpl provides every
 * operation, and this class only binds the type and namespace.
 */
package com.ats.basico.facade.webservice.impl;

import com.ats.basico.facade.webservice.FabricanteWebserviceFacade;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

/**
 * Because endpointInterface is set, the published contract comes from the interface rather than
 * from this class's public methods.
 */
@WebService(endpointInterface = "com.ats.basico.facade.webservice.FabricanteWebserviceFacade", targetNamespace = "http://www.fornecedor.example")
public class FabricanteWebserviceFacadeImpl<Pojo extends Fabricante> extends WebserviceFacadeImpl<Pojo> implements FabricanteWebserviceFacade<Pojo> {

}
