/*
 * Web service contract for Rota records; @XmlSeeAlso makes JAXB bind the Rota class.
 */
package com.ats.basico.facade.webservice;

import com.ats.basico.model.pojo.Rota;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService
@XmlSeeAlso(Rota.class)
public interface RotaWebserviceFacade<Pojo extends Rota> extends WebserviceFacade<Pojo> {

}
