/*
 * SOAP endpoint for Localizacao records exposed through LocalizacaoWebserviceFacade; it declares
 * no members, so every operation comes from the inherited WebserviceFacadeImpl.
 */
package com.ats.basico.facade.webservice.impl;

import com.ats.basico.facade.webservice.LocalizacaoWebserviceFacade;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

@WebService(endpointInterface = "com.ats.basico.facade.webservice.LocalizacaoWebserviceFacade", targetNamespace = "http://www.ws-namespace.example")
public class LocalizacaoWebserviceFacadeImpl<Pojo extends Localizacao> extends WebserviceFacadeImpl<Pojo> implements LocalizacaoWebserviceFacade<Pojo> {

}
