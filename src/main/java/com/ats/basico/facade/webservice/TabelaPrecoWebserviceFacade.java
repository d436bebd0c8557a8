package com.ats.basico.facade.webservice;

import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Facade web service da tabela de preço.
 * 
 * @param <Pojo> Pojo de tabela de preço.
 */
@WebService
@XmlSeeAlso(TabelaPreco.class)
public interface TabelaPrecoWebserviceFacade<Pojo extends TabelaPreco> extends WebserviceFacade<Pojo> {

}
