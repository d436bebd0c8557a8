/*
 * SOAP contract for Familia endpoints. It inherits every declared operation from WebserviceFacade
 * and registers Familia with JAXB.
 */
package com.ats.basico.facade.webservice;

import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService
@XmlSeeAlso(Familia.class)
public interface FamiliaWebserviceFacade<Pojo extends Familia> extends WebserviceFacade<Pojo>{

}
