package com.ats.framework.service.acesso;

import java.io.Serializable;

/**
 * Serializable, so implementations can travel with state that is serialized.
 */
public interface BaseSessaoService extends Serializable {

	
	/**
	 * Shared key for the user object stored in the session.
	 */
	String CHAVE_SESSAO_USUARIO = "sessao.usuario";

	/**
	 * Seta um atributo na sessão do usuário logado
	 */
	public void setAtributo(String chave, Object valor);
	
	
	/**
	 * Busca um atributo salvo na sessão do usuário logado.
	 */
	public Object getAtributo(String chave);
	
	/**
	 * Remove um atributo da sessão do usuário logado.
	 */
	public void removeAtributo(String chave);
	
}
