/*
 * Declares listing the users with a session currently open, and ending one of those sessions.
 */
package com.ats.framework.facade.acesso;

import com.ats.framework.model.pojo.acesso.auxiliar.DadoListagemUsuarioLogado;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ListaUsuarioLogadoFacade {

	public List<DadoListagemUsuarioLogado> listaUsuariosLogados();

	/**
	 * Ending a session writes data, so it needs a writable transaction.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void terminaSessao(DadoListagemUsuarioLogado dado);

}
