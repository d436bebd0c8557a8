/*
 * SOAP contract for Fabricante endpoints, with no operations beyond WebserviceFacade's and
 * Fabricante registered for JAXB binding through XmlSeeAlso.
 */
package com.ats.basico.facade.webservice;

import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService
@XmlSeeAlso(Fabricante.class)
public interface FabricanteWebserviceFacade<Pojo extends Fabricante> extends WebserviceFacade<Pojo>{

}
