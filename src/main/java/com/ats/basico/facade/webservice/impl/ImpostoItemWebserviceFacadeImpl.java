/*
 * Publishes ImpostoItemWebserviceFacade as a JAX-WS endpoint. Every operation comes from
 * WebserviceFacadeImpl, with Pojo bounded by ImpostoItem.
 */
package com.ats.basico.facade.webservice.impl;

import com.ats.basico.facade.webservice.ImpostoItemWebserviceFacade;
import com.ats.basico.model.pojo.itemestoque.ImpostoItem;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

/**
 * The product and service tax classes reach JAXB through the interface's XmlSeeAlso, because
 * endpointInterface points there.
 */
@WebService(endpointInterface = "com.ats.basico.facade.webservice.ImpostoItemWebserviceFacade", targetNamespace = "http://www.fornecedor.example")
public class ImpostoItemWebserviceFacadeImpl<Pojo extends ImpostoItem> extends WebserviceFacadeImpl<Pojo> implements ImpostoItemWebserviceFacade<Pojo> {

}
