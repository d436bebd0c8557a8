/*
 * Web service contract for TipoDocumento that only inherits WebserviceFacade and registers
 * TipoDocumento with JAXB.
 */
package com.ats.financeiro.facade.webservice;

import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService()
@XmlSeeAlso({
	TipoDocumento.class
})
public interface TipoDocumentoWebserviceFacade<Pojo extends TipoDocumento> extends WebserviceFacade<Pojo>{

}
