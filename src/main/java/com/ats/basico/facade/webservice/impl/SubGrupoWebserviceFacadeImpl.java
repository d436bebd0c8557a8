/*
 * SOAP endpoint for SubGrupo records exposed through SubGrupoWebserviceFacade; it declares no
 * members, so all operations come from the inherited WebserviceFacadeImpl.
 */
package com.ats.basico.facade.webservice.impl;

import com.ats.basico.facade.webservice.SubGrupoWebserviceFacade;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

@WebService(endpointInterface = "com.ats.basico.facade.webservice.SubGrupoWebserviceFacade", targetNamespace = "http://www.ws-namespace.example")
public class SubGrupoWebserviceFacadeImpl<Pojo extends SubGrupo> extends WebserviceFacadeImpl<Pojo> implements SubGrupoWebserviceFacade<Pojo> {

}
