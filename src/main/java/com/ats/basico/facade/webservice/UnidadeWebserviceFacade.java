package com.ats.basico.facade.webservice;

import com.ats.basico.model.pojo.Unidade;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Facade web service da unidade.
 * 
 * @param <Pojo> Pojo de unidade.
 */
@WebService
@XmlSeeAlso(Unidade.class)
public interface UnidadeWebserviceFacade<Pojo extends Unidade> extends WebserviceFacade<Pojo> {

}
