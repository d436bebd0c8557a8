package com.ats.basico.facade.webservice;

import com.ats.basico.model.pojo.Cidade;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Facade web service do pojo Cidade.
 * 
 * @param <Pojo> Pojo de Cidade.
 */
@WebService
@XmlSeeAlso(Cidade.class)
public interface CidadeWebserviceFacade<Pojo extends Cidade> extends WebserviceFacade<Pojo> {

}
