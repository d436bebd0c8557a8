/*
 * Web service contract for Segmento records; @XmlSeeAlso lets JAXB know the Segmento class when it
 * binds messages.
 */
package com.ats.basico.facade.webservice;

import com.ats.basico.model.pojo.Segmento;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService
@XmlSeeAlso(Segmento.class)
public interface SegmentoWebserviceFacade<Pojo extends Segmento> extends WebserviceFacade<Pojo> {

}
