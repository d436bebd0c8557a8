package com.ats.basico.facade.webservice;

import com.ats.basico.model.pojo.Estado;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Facade web service do pojo Estado.
 * 
 * @param <Pojo> Pojo de Estado.
 */
@WebService
@XmlSeeAlso(Estado.class)
public interface EstadoWebserviceFacade<Pojo extends Estado> extends WebserviceFacade<Pojo> {

}
