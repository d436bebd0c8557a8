/*
 * Dialog bean that lists logged-in users through an injected facade, keeps the list in a
 * RequestReference, and lets one session be ended; confirm and cancel do nothing and return null.
 */
package com.ats.framework.view.bean.acesso.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.acesso.ListaUsuarioLogadoFacade;
import com.ats.framework.model.pojo.acesso.auxiliar.DadoListagemUsuarioLogado;
import com.ats.framework.util.RequestReference;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;

import java.util.List;

import javax.annotation.Resource;

public class ListaUsuarioLogadoBeanImpl extends AbstractDialogoBean {

	private static final long serialVersionUID = 3314857802757532922L;

	private ListaUsuarioLogadoFacade listaUsuarioLogadoFacade;
	
	private RequestReference<List<DadoListagemUsuarioLogado>> usuariosLogados;

	public List<DadoListagemUsuarioLogado> getUsuariosLogados() {
		// The stored list is reused only while the RequestReference still yields it; a null
		// reference or null content triggers a fresh query, whose result is stored again.
		List<DadoListagemUsuarioLogado> dados = usuariosLogados == null ? null : usuariosLogados.get();
		if (dados == null) {
			dados = getListaUsuarioLogadoFacade().listaUsuariosLogados();
			usuariosLogados = new RequestReference<List<DadoListagemUsuarioLogado>>(dados);
		}
		return dados;
	}
	
	/**
	 * Atualiza a lista de usuarios logados.
	 */
	public void atualizar() {
		// Dropping the reference makes the next getUsuariosLogados call query the facade again.
		usuariosLogados = null;
	}

	/**
	 * Efetua o encerramento de uma session de usuario.
	 * 
	 * @param dado
	 * 		DadoListagemUsuarioLogado.
	 */
	public void terminarSessao(DadoListagemUsuarioLogado dado) {
		// The stored list is not cleared here; callers that need the updated list call atualizar.
		getListaUsuarioLogadoFacade().terminaSessao(dado);
	}

	@Override
	protected String executaConfirmacao() {
		return null;
	}

	@Override
	protected String executaCancelamento() {
		return null;
	}

	public ListaUsuarioLogadoFacade getListaUsuarioLogadoFacade() {
		// Throws ConfigurationException when the facade was never injected, instead of returning
		// null.
		if (listaUsuarioLogadoFacade == null) {
			throw new ConfigurationException("Fachada de listagem de usuários logados não informada.");
		}
		return listaUsuarioLogadoFacade;
	}

	@Resource(name = "listaUsuarioLogadoFacade")
	public void setListaUsuarioLogadoFacade(ListaUsuarioLogadoFacade listaUsuarioLogadoFacade) {
		this.listaUsuarioLogadoFacade = listaUsuarioLogadoFacade;
	}

}
