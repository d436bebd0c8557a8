/*
 * Lists the users currently logged in and ends a chosen session by forwarding both calls to an
 * injected counting service.
 */
package com.ats.framework.facade.acesso.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.acesso.ListaUsuarioLogadoFacade;
import com.ats.framework.model.pojo.acesso.auxiliar.DadoListagemUsuarioLogado;
import com.ats.framework.service.acesso.ContagemUsuarioGravacaoService;

import java.util.List;

import javax.annotation.Resource;

public class ListaUsuarioLogadoFacadeImpl implements ListaUsuarioLogadoFacade {
	private ContagemUsuarioGravacaoService contagemUsuarioBO;
	
	public ListaUsuarioLogadoFacadeImpl() {
		super();
	}
	
	@Override
	public List<DadoListagemUsuarioLogado> listaUsuariosLogados(){
		return getContagemUsuarioBO().listaUsuariosLogados();
	}
	
	@Override
	public void terminaSessao(DadoListagemUsuarioLogado dado){
		getContagemUsuarioBO().terminaSessao(dado);
	}

	public ContagemUsuarioGravacaoService getContagemUsuarioBO() {
		// Fails fast with a ConfigurationException when the service was not injected, so both
		// facade methods report a setup error instead of a NullPointerException.
		if(contagemUsuarioBO == null)
			throw new ConfigurationException("BO de contagem de usuários não informado.");
		return contagemUsuarioBO;
	}

	/**
	 * Injected by resource name, so the container must supply a bean named contagemUsuarioBO.
	 */
	@Resource(name="contagemUsuarioBO")
	public void setContagemUsuarioBO(ContagemUsuarioGravacaoService contagemUsuarioBO) {
		this.contagemUsuarioBO = contagemUsuarioBO;
	}

}
