package com.ats.basico.facade.webservice;

import com.ats.basico.model.pojo.TipoLoja;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Facade web service do tipo de loja.
 * 
 * @param <Pojo> Pojo de tipo de loja.
 */
@WebService
@XmlSeeAlso(TipoLoja.class)
public interface TipoLojaWebserviceFacade<Pojo extends TipoLoja> extends WebserviceFacade<Pojo> {

}
