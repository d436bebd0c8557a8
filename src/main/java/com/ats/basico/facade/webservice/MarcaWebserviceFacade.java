/*
 * SOAP contract for Marca endpoints. It only inherits WebserviceFacade and registers Marca with
 * JAXB.
 */
package com.ats.basico.facade.webservice;

import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService
@XmlSeeAlso(Marca.class)
public interface MarcaWebserviceFacade<Pojo extends Marca> extends WebserviceFacade<Pojo>{

}
