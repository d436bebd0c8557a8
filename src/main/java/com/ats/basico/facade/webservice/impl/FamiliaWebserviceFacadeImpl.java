/*
 * Publishes FamiliaWebserviceFacade as a JAX-WS endpoint. Every operation is inherited from
 * WebserviceFacadeImpl, with Pojo narrowed to Familia.
 */
package com.ats.basico.facade.webservice.impl;

import com.ats.basico.facade.webservice.FamiliaWebserviceFacade;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

/**
 * The namespace here must stay in step with the namespace that existing clients were generated
 * against, or their requests will not match.
 */
@WebService(endpointInterface = "com.ats.basico.facade.webservice.FamiliaWebserviceFacade", targetNamespace = "http://www.fornecedor.example")
public class FamiliaWebserviceFacadeImpl<Pojo extends Familia> extends WebserviceFacadeImpl<Pojo> implements FamiliaWebserviceFacade<Pojo> {

}
