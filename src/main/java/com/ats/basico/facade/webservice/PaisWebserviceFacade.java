package com.ats.basico.facade.webservice;

import com.ats.basico.model.pojo.Pais;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Servi&ccedil;o web de cadastro de pa&iacute;ses.
 */
@WebService
@XmlSeeAlso(Pais.class)
public interface PaisWebserviceFacade<Pojo extends Pais> extends WebserviceFacade<Pojo> {

}
