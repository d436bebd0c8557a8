/*
 * Reads, writes and removes attributes in the HttpSession of the current JSF request, which each
 * call locates anew through FacesContext.getCurrentInstance() and its ExternalContext. Because
 * nothing is cached, every call must run on a thread that has a current FacesContext and a session
 * that already exists.
 */
package com.ats.framework.service.acesso.impl;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class FacesSessaoService extends AbstractSessaoService {
	
	private static final Logger logger = Logger.getLogger(FacesSessaoService.class);

	@Override
	public void setAtributo(String chave, Object atributo) {
		logger.debug(new StringBuilder()
				.append("Entrando em setAtributo(")
				.append(chave)
				.append(", ")
				.append(atributo)
				.append(")")
				.toString()
		);
		getSession().setAttribute(chave, atributo);
	}
	
	@Override
	public Object getAtributo(String chave) {
		return getSession().getAttribute(chave);
	}
	
	@Override
	public void removeAtributo(String chave) {
		getSession().removeAttribute(chave);
	}
	
	/**
	 * Retorna o contexto de execução
	 * @return contexto atual
	 */
	protected FacesContext getContext() {
		
		return FacesContext.getCurrentInstance();
	}
	
	/**
	 * Retorna o contexto externo.
	 * @return contexto externo
	 */
	protected ExternalContext getExternalContext() {
		
		return getContext().getExternalContext();
	}
	
	protected HttpSession getSession() {
		ExternalContext context = getExternalContext();
		if (context == null) {
			// The failure is raised here with a message rather than left to a later call on null.
			throw new NullPointerException("Contexto não encontrado.");
		}
		// Passing false asks for an existing session without creating one, so a request with no
		// session ends in the NullPointerException below instead of starting a new session.
		HttpSession session = (HttpSession) context.getSession(false);
		if (session == null) {
			throw new NullPointerException("Sessão não encontrada.");
		}
		return session;
	}

}
