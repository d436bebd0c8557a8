package com.ats.basico.facade.webservice;

import com.ats.basico.model.pojo.CSOSN;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Facade web service do pojo CSOSN.
 * 
 * @param <Pojo> Pojo de CSOSN.
 */
@WebService
@XmlSeeAlso(CSOSN.class)
public interface CSOSNWebserviceFacade<Pojo extends CSOSN> extends WebserviceFacade<Pojo> {

}
