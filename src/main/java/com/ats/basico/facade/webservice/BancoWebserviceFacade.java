package com.ats.basico.facade.webservice;

import com.ats.basico.model.pojo.Banco;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Servi&ccedil;o <i>web</i> de cadastro de bancos.
 * 
 * @param <Pojo> O tipo do banco a ser processado.
 */
@WebService
@XmlSeeAlso(Banco.class)
public interface BancoWebserviceFacade<Pojo extends Banco> extends WebserviceFacade<Pojo> {

}
