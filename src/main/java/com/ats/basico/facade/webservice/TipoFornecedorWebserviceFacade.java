package com.ats.basico.facade.webservice;

import com.ats.basico.model.pojo.TipoFornecedor;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Servi&ccedil;o <i>web</i> de cadastro dos tipos de fornecedores.
 */
@WebService
@XmlSeeAlso(TipoFornecedor.class)
public interface TipoFornecedorWebserviceFacade<Pojo extends TipoFornecedor> extends WebserviceFacade<Pojo> {

}
