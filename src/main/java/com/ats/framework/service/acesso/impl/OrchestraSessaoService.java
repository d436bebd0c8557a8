/*
 * Resolves the current and parent conversation ids from ConversationContextUtil on every call, so
 * one instance serves each conversation separately. A conversation's map is created on its first
 * write, or on a read of "sessao.usuario", and a new map starts with a user session built from the
 * parent conversation's session, carrying its user, access date, branch and usage license.
 * Removing the last attribute of a map, including through finalizaAba, drops that conversation's
 * entry.
 */
package com.ats.framework.service.acesso.impl;

import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.util.scope.ConversationContextUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps one attribute map per conversation context id inside a single shared map. Reads, writes
 * and removals synchronize on that shared map.
 */
public class OrchestraSessaoService extends AbstractSessaoService implements SessaoService {
	
	private static final long serialVersionUID = 2624854886586425007L;

	private static final Logger logger = LoggerFactory.getLogger(OrchestraSessaoService.class);
	
	/**
	 * All locking in this class uses the map currently held in this field, so replacing it through
	 * setConversacoesSessao also changes the monitor that later calls synchronize on.
	 */
	private Map<String, Map<String, Object>> conversacoesSessao = new HashMap<String, Map<String, Object>>();

	@Override
	public void setAtributo(String chave, Object atributo) {
		synchronized (conversacoesSessao) {
			Map<String, Object> ctx = getContexto();
			if (ctx == null) {
				ctx = criaContexto();
			}
			ctx.put(chave, atributo);
		}
	}

	/**
	 * Must be called with the shared map locked, as both callers do; they only reach it when
	 * getContexto found no entry, so the put registers a new id rather than replacing a map.
	 */
	private Map<String, Object> criaContexto() {
		Map<String, Object> ctx = new HashMap<String, Object>();
		// Inheritance happens only when a parent id exists and the parent map already holds a
		// "sessao.usuario"; otherwise the new map starts empty.
		if (getParentConversationContextId() != null) {
			Map<String, Object> parentCtx = conversacoesSessao.get(getParentConversationContextId());
			if (parentCtx != null) {
				SessaoUsuario sessaoPai = (SessaoUsuario) parentCtx.get("sessao.usuario");
				if (sessaoPai != null) {
					// Only the user, access date, branch and license are carried over; other
					// attributes of the parent map are not.
					SessaoUsuario novaSessao = montaSessaoUsuario(sessaoPai.getUsuario());
					novaSessao.setDataAcesso(sessaoPai.getDataAcesso());
					novaSessao.setFilial(sessaoPai.getFilial());
					novaSessao.setLicencaUso(sessaoPai.getLicencaUso());
					ctx.put("sessao.usuario", novaSessao);
				}
			}
		}
		conversacoesSessao.put(getConversationContextId(), ctx);
		return ctx;
	}

	@Override
	public Object getAtributo(String chave) {
		synchronized (conversacoesSessao) {
		Map<String, Object> ctx = getContexto();
		// Only the user-session key triggers creation on a read. Example: in a new conversation
		// whose parent holds a user session, getAtributo("sessao.usuario") creates the map and
		// returns the inherited session, while getAtributo("x") returns null and creates nothing.
		if (ctx == null && "sessao.usuario".equals(chave)) {
			try {
				ctx = criaContexto();
			}
			catch (IllegalStateException e) {
				logger.debug("Não foi possível obter o contexto do Orchestra.", e);
				return null;
			}
		}
		return ctx != null ?
				ctx.get(chave) :
				null
		;
		}
	}
	
	@Override
	public void removeAtributo(String chave) {
		synchronized (conversacoesSessao) {
			removeAtributo(getContexto(), chave);
		}
	}
	
	/**
	 * Acts on the conversation named by the argument rather than the current one and removes only
	 * its user session.
	 */
	public void finalizaAba(String conversationContextId) {
		synchronized (conversacoesSessao) {
			Map<String, Object> ctx = conversacoesSessao.get(conversationContextId);
			removeAtributo(ctx, "sessao.usuario");
		}
	}

	/**
	 * Once the last attribute is removed, the entry holding that map is dropped from the shared
	 * map.
	 */
	private void removeAtributo(Map<String, Object> ctx, String chave) {
		if (ctx == null) {
			return;
		}
		// Callers already hold this lock; Java monitors are reentrant, so taking it again does not
		// block.
		synchronized (conversacoesSessao) {
			ctx.remove(chave);
			if (ctx.isEmpty()) {
				// The entry is found by identity with == because only the map is passed in,
				// without its key; the scan stops at the first match.
				for (Iterator<Map<String, Object>> it = conversacoesSessao.values().iterator(); it.hasNext();) {
					if (it.next() == ctx) {
						it.remove();
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Returns the live shared map; to match this class's locking, any access to it must
	 * synchronize on the map itself.
	 */
	public Map<String, Map<String, Object>> getConversacoesSessao() {
		return conversacoesSessao;
	}

	public void setConversacoesSessao(Map<String, Map<String, Object>> conversacoesSessao) {
		this.conversacoesSessao = conversacoesSessao;
	}
	
	private Map<String, Object> getContexto() {
		return conversacoesSessao.get(getConversationContextId());
	}
	
	private String getConversationContextId() {
		return ConversationContextUtil.getConversationContextId();
	}
	
	private String getParentConversationContextId() {
		return ConversationContextUtil.getParentConversationContextId();
	}

}
