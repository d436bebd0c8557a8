/*
 * Declares the label access-control operations: saving the list of users allowed to handle labels,
 * checking one user by id, and listing the allowed users.
 */
package com.ats.framework.facade.acesso;

import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.acesso.ControleAcessoEtiqueta;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ControleAcessoEtiquetaFacade<Pojo extends ControleAcessoEtiqueta> extends CadastroFacade<Pojo>{

	/**
	 * Runs in a read-write transaction, joining the caller's one if present, because it writes the
	 * stored user list.
	 */
	@Transactional( readOnly = false, propagation = Propagation.REQUIRED )
	public void salvaControleAcessoEtiqueta(List<Usuario> usuarios);

	public Boolean validaAcessoEtiquetaUsuario(Long idUsuario);

	public List<Usuario> retornaListaUsuariosAcesso();

}
