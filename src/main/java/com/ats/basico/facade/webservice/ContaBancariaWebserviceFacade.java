package com.ats.basico.facade.webservice;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Servi&ccedil;o web de cadastro de contas banc&aacute;rias.
 * 
 * @param <Pojo> O tipo de conta banc&aacute;ria a ser processada.
 */
@WebService
@XmlSeeAlso(ContaBancaria.class)
public interface ContaBancariaWebserviceFacade<Pojo extends ContaBancaria> extends WebserviceFacade<Pojo> {

}
