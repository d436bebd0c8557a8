package com.ats.basico.facade.webservice;

import com.ats.basico.model.pojo.Cnae;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Servi&ccedil;o web de cadastro de CNAE.
 */
@WebService
@XmlSeeAlso(Cnae.class)
public interface CnaeWebserviceFacade<Pojo extends Cnae> extends WebserviceFacade<Pojo> {

}
