/*
 * Declares the SOAP web service contract for bank records, with @XmlSeeAlso making JAXB aware of
 * Banco when binding messages.
 */
package com.ats.banco.facade.webservice;

import com.ats.basico.model.pojo.Banco;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService
@XmlSeeAlso(value={Banco.class})
public interface BancoWebserviceFacade<Pojo extends Banco> extends WebserviceFacade<Pojo>{
	
}
