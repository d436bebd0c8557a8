package com.ats.caixa.facade.webservice;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Interface de serviço de webservice para os método da {@link ContaCaixa}.
 *
 * @param <Pojo> Herdeiro de {@link ContaCaixa}.
 */
@WebService
@XmlSeeAlso({ContaCaixa.class})
public interface ContaCaixaWebserviceFacade<Pojo extends ContaCaixa>
    extends WebserviceFacade<Pojo> {

}
