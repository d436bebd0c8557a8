package com.ats.basico.facade.webservice;

import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Facade web service do pojo ClassificacaoFiscal.
 * 
 * @param <Pojo> Pojo de ClassificacaoFiscal.
 */
@WebService
@XmlSeeAlso(ClassificacaoFiscal.class)
public interface ClassificacaoFiscalWebserviceFacade<Pojo extends ClassificacaoFiscal> extends WebserviceFacade<Pojo> {

}
