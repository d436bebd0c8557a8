/*
 * Declares user maintenance operations, adding a change of access profile and fetch-all and
 * fetch-by-id queries.
 */
package com.ats.framework.facade.acesso;

import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.acesso.PerfilAcesso;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface UsuarioCadastroFacade<Pojo extends Usuario> extends CadastroFacade<Pojo> {

	/**
	 * With SUPPORTS, each method here joins the caller's transaction when one exists and otherwise
	 * runs without one.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public void trocaPerfil(Pojo usuario, PerfilAcesso perfil);

	@Transactional(propagation = Propagation.SUPPORTS)
	public Collection<Pojo> buscaTodos();

	@Transactional(propagation = Propagation.SUPPORTS)
	public Pojo buscaPeloID(Pojo pojo);

}
