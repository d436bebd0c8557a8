/*
 * Declares a query for the users listed in label access control.
 */
package com.ats.framework.model.bo.acesso;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.ControleAcessoEtiqueta;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.List;

public interface ControleAcessoEtiquetaBO<Pojo extends ControleAcessoEtiqueta> extends BO<Pojo> {

	public List<Usuario> buscaUsuariosControleAcesso();

}
