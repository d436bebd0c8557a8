/*
 * Publishes `Operador` through the inherited `WebserviceFacade` operations alone, registering
 * `Fisica` and `Juridica` so those person subtypes bind over SOAP.
 */
package com.ats.ecf.facade.webservice;

import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.ecf.model.pojo.Operador;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService
@XmlSeeAlso({ 
	Operador.class,
	Fisica.class,
	Juridica.class
})
public interface OperadorWebserviceFacade<Pojo extends Operador> extends WebserviceFacade<Pojo> { }
