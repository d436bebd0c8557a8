/*
 * SOAP contract for SubGrupo endpoints. Every operation is inherited from WebserviceFacade, and
 * SubGrupo is registered with JAXB.
 */
package com.ats.basico.facade.webservice;

import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService
@XmlSeeAlso(SubGrupo.class)
public interface SubGrupoWebserviceFacade<Pojo extends SubGrupo> extends WebserviceFacade<Pojo>{

}
