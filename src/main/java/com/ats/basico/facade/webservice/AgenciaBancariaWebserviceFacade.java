package com.ats.basico.facade.webservice;

import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Servi&ccedil;o <i>web</i> de cadastro de ag&ecirc;ncias banc&aacute;rias.
 * 
 * @param <Pojo> O tipo da ag&ecirc;ncia banc&aacute;ria a ser processada.
 */
@WebService
@XmlSeeAlso(AgenciaBancaria.class)
public interface AgenciaBancariaWebserviceFacade<Pojo extends AgenciaBancaria> extends WebserviceFacade<Pojo> {

}
