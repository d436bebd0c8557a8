/*
 * Publishes GradeWebserviceFacade as a JAX-WS endpoint whose operations all come from
 * WebserviceFacadeImpl.
 */
package com.ats.basico.facade.webservice.impl;

import com.ats.basico.facade.webservice.GradeWebserviceFacade;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

/**
 * endpointInterface ties the WSDL to GradeWebserviceFacade, so contract changes belong in that
 * interface, not in this class.
 */
@WebService(endpointInterface = "com.ats.basico.facade.webservice.GradeWebserviceFacade", targetNamespace = "http://www.fornecedor.example")
public class GradeWebserviceFacadeImpl<Pojo extends Grade> extends WebserviceFacadeImpl<Pojo> implements GradeWebserviceFacade<Pojo> {

}
