package com.ats.framework.service.acesso.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.service.acesso.TemporarioSessaoService;

import java.util.HashMap;
import java.util.Map;

/**
 * Mantém um contexto temporário na thread atual, caso seja criado. Enquanto
 * o contexto não existir, as operações são repassadas ao próximo service.
 *
 *
 */
public class TemporarioSessaoServiceImpl extends AbstractSessaoService implements TemporarioSessaoService {

	// ~ Atributos estáticos

	/** O serial version UID desta classe. */
	private static final long serialVersionUID = 469131049909356132L;

	/** A variável que mantém os contextos na thread atual. */
	private ThreadLocal<Map<String, Object>> tempSessao;

	/** Service que estará apontando para um outro real, persistente. */
	private SessaoService proximo;

	// ~ Métodos da interface

	@Override
	public void setAtributo(String chave, Object atributo) {
		// While this thread has a temporary context, writes stay in it and never reach proximo.
		// Without a context they go straight to proximo.
		Map<String, Object> ctx = getContexto();
		// Sincroniza como medida de segurança, caso mude o contexto durante
		// um set ou remoção.
		synchronized (tempSessao) {
			if (ctx != null) {
				ctx.put(chave, atributo);
			} else {
				getProximo().setAtributo(chave, atributo);
			}
		}
	}

	@Override
	public Object getAtributo(String chave) {
		Map<String, Object> ctx = getContexto();
		if (ctx != null) {
			return ctx.get(chave);
		}
		return getProximo().getAtributo(chave);
	}

	@Override
	public void removeAtributo(String chave) {
		Map<String, Object> ctx = getContexto();
		if (ctx != null) {
			// Sincroniza como medida de segurança, caso mude o contexto durante
			// um get mais abaixo.
			synchronized (tempSessao) {
				ctx.remove(chave);
				// Removing the last key discards the context, so later calls on this thread fall
				// through to proximo, just as after destroiContextoTemporario.
				if (ctx.isEmpty()) {
					tempSessao.set(null);
				}
			}
		} else {
			getProximo().removeAtributo(chave);
		}
	}

	@Override
	public void criaContextoTemporario() {
		// Calling this again keeps the existing context and its attributes.
		if (getContexto() == null) {
			Map<String, Object> ctx = new HashMap<String, Object>();
			setContexto(ctx);
		}
	}

	@Override
	public void destroiContextoTemporario() {
		if (tempSessao == null) {
			return;
		}
		setContexto(null);
	}

	// ~ Métodos auxiliares da classe

	/** Método auxiliar que cuida de acessar o contexto conforme informado na thread atual. */
	private synchronized Map<String, Object> getContexto() {
		// The ThreadLocal is created on first use. Each thread starts with no context (null).
		if (tempSessao == null) {
			tempSessao = new ThreadLocal<Map<String, Object>>();
		}
		return tempSessao.get();
	}

	/** Método auxiliar para definir o contexto na thread atual. */
	private synchronized void setContexto(Map<String, Object> ctx) {
		if (tempSessao == null) {
			tempSessao = new ThreadLocal<Map<String, Object>>();
		}
		tempSessao.set(ctx);
	}

	// ~ Métodos Get's e Set's

	public SessaoService getProximo() {
		if (proximo == null) {
			throw new ConfigurationException("Proximo não foi informado.");
		}
		return proximo;
	}

	public void setProximo(SessaoService proximo) {
		this.proximo = proximo;
	}
}
