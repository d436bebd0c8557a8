/*
 * TipoDocumento endpoint that adds nothing to WebserviceFacadeImpl; the endpointInterface name is
 * a plain string, so renaming or moving the interface requires updating it here by hand.
 */
package com.ats.financeiro.facade.webservice.impl;

import com.ats.financeiro.facade.webservice.TipoDocumentoWebserviceFacade;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

@WebService(endpointInterface = "com.ats.financeiro.facade.webservice.TipoDocumentoWebserviceFacade", targetNamespace = "http://www.empresa.example")
public class TipoDocumentoWebserviceFacadeImpl<Pojo extends TipoDocumento> extends WebserviceFacadeImpl<Pojo> implements TipoDocumentoWebserviceFacade<Pojo>{

}
