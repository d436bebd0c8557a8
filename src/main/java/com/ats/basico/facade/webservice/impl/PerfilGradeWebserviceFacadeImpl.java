/*
 * SOAP endpoint for PerfilGrade records exposed through PerfilGradeWebserviceFacade; it declares
 * no members, so every operation comes from the inherited WebserviceFacadeImpl.
 */
package com.ats.basico.facade.webservice.impl;

import com.ats.basico.facade.webservice.PerfilGradeWebserviceFacade;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

@WebService(endpointInterface = "com.ats.basico.facade.webservice.PerfilGradeWebserviceFacade", targetNamespace = "http://www.ws-namespace.example")
public class PerfilGradeWebserviceFacadeImpl<Pojo extends PerfilGrade> extends WebserviceFacadeImpl<Pojo> implements PerfilGradeWebserviceFacade<Pojo> {}
