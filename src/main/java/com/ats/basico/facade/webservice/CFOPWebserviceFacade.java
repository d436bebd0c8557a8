package com.ats.basico.facade.webservice;

import com.ats.basico.model.pojo.CFOP;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Servi&ccedil;o <i>web</i> de cadastro de CFOP.
 */
@WebService
@XmlSeeAlso(CFOP.class)
public interface CFOPWebserviceFacade<Pojo extends CFOP> extends WebserviceFacade<Pojo> {

}
