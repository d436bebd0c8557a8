package com.ats.framework.facade.acesso.webservice;

import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.framework.facade.WebserviceFacade;
import com.ats.framework.model.pojo.acesso.Usuario;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Interface de serviços web relacionados com a entidade <code>Usuario</code>.
 *
 * @param <Pojo>
 */
@WebService
@XmlSeeAlso({Usuario.class, Fisica.class, Juridica.class})
public interface UsuarioWebserviceFacade<Pojo extends Usuario> extends WebserviceFacade<Pojo> {
}
