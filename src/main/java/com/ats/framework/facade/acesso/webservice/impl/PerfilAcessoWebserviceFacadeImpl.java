package com.ats.framework.facade.acesso.webservice.impl;

import com.ats.framework.facade.acesso.webservice.PerfilAcessoWebserviceFacade;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;
import com.ats.framework.model.pojo.acesso.PerfilAcesso;

import javax.jws.WebService;

/**
 * Implementação padrão da interface de serviços web relacionados com a entidade <code>PerfilAcesso</code>.
 *
 * @param <Pojo>
 */
@WebService(endpointInterface = "com.ats.framework.facade.acesso.webservice.PerfilAcessoWebserviceFacade", targetNamespace = "http://www.fornecedor.example")
public class PerfilAcessoWebserviceFacadeImpl<Pojo extends PerfilAcesso> extends WebserviceFacadeImpl<Pojo> implements PerfilAcessoWebserviceFacade<Pojo> {
}
