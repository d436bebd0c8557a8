/*
 * SOAP contract for Grupo endpoints. It adds nothing to WebserviceFacade except registering Grupo
 * for JAXB binding.
 */
package com.ats.basico.facade.webservice;

import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService
@XmlSeeAlso(Grupo.class)
public interface GrupoWebserviceFacade<Pojo extends Grupo> extends WebserviceFacade<Pojo>{

}
