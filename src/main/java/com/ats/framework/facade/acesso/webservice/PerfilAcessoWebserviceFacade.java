package com.ats.framework.facade.acesso.webservice;

import com.ats.framework.facade.WebserviceFacade;
import com.ats.framework.model.pojo.acesso.PerfilAcesso;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Interface de serviços web relacionados com a entidade <code>PerfilAcesso</code>.
 *
 * @param <Pojo>
 */
@WebService
@XmlSeeAlso({PerfilAcesso.class})
public interface PerfilAcessoWebserviceFacade<Pojo extends PerfilAcesso> extends WebserviceFacade<Pojo> {
}
