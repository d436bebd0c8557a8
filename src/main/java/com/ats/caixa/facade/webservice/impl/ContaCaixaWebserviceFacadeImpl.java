package com.ats.caixa.facade.webservice.impl;

import com.ats.caixa.facade.webservice.ContaCaixaWebserviceFacade;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

/**
 * Implementação para as lógicas e acesso a dados do <i>Serviço</i> de <i>Conta Caixa</i>.
 *
 * @param <Pojo> Herdeiro de {@link ContaCaixa}.
 */
@WebService(
    endpointInterface = "com.ats.caixa.facade.webservice.ContaCaixaWebserviceFacade",
    targetNamespace = "http://www.fornecedor.example")
public class ContaCaixaWebserviceFacadeImpl<Pojo extends ContaCaixa>
    extends WebserviceFacadeImpl<Pojo>
    implements ContaCaixaWebserviceFacade<Pojo> {

}
