package com.ats.basico.facade.webservice;

import com.ats.basico.model.pojo.ClassificacaoCliente;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Servi&ccedil;o <i>web</i> de cadastro de classifica&ccedil;&oacute;es de cliente.
 */
@WebService
@XmlSeeAlso(ClassificacaoCliente.class)
public interface ClassificacaoClienteWebserviceFacade<Pojo extends ClassificacaoCliente> extends WebserviceFacade<Pojo> {

}
