package com.ats.basico.facade.webservice;

import com.ats.basico.model.pojo.CST;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Facade web service do pojo CST.
 * 
 * @param <Pojo> Pojo de CST.
 */
@WebService
@XmlSeeAlso(CST.class)
public interface CSTWebserviceFacade<Pojo extends CST> extends WebserviceFacade<Pojo> {

}
