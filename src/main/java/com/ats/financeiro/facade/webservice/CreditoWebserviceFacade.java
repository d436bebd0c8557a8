/*
 * Web service contract for Credito that inherits every operation from WebserviceFacade; XmlSeeAlso
 * adds Credito, Fisica and Juridica to the JAXB context so instances of those classes can be bound
 * in its messages.
 */
package com.ats.financeiro.facade.webservice;

import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService()
@XmlSeeAlso({
	Credito.class,
	Fisica.class,
	Juridica.class
})
public interface CreditoWebserviceFacade<Pojo extends Credito> extends WebserviceFacade<Pojo>{
	
}
