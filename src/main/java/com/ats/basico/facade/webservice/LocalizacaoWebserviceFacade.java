/*
 * SOAP contract for Localizacao endpoints. All of its operations come from WebserviceFacade, and
 * Localizacao is registered for JAXB binding.
 */
package com.ats.basico.facade.webservice;

import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService
@XmlSeeAlso(Localizacao.class)
public interface LocalizacaoWebserviceFacade<Pojo extends Localizacao> extends WebserviceFacade<Pojo>{

}
