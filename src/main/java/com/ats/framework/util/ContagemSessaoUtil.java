package com.ats.framework.util;

import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.acesso.impl.OrchestraSessaoService;
import com.ats.framework.service.acesso.impl.SessaoUsuario;
import com.ats.framework.view.helper.util.ViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Classe utilitária para listagem de todas as sessions ativas no servidor.
 * 
 */
public class ContagemSessaoUtil {

	// Singleton.
	private static ContagemSessaoUtil instance = new ContagemSessaoUtil();
	
	// Set de referencias de sessions. A utilizacao de WeakHashMap assegura que nao estaremos retendo memoria para uma session mesmo apos ter sido
	// liberada pelo webcontainer.
	private Set<HttpSession> sessions = Collections.newSetFromMap(new WeakHashMap<HttpSession, Boolean>());
	
	/**
	 * Construtor privado (singleton). 
	 */
	private ContagemSessaoUtil() {
	}
	
	/**
	 * Acessa a instancia de ContagemSessaoUtil.
	 * @return
	 * 		ContagemSessaoUtil.
	 */
	public static ContagemSessaoUtil instance() {
		return instance;
	}
	
	/**
	 * Registra uma sessao nessa contagem. Deve ser invocado no momento da criacao da sessao.
	 * @param session
	 * 		Session.
	 */
	public void registraSessao(HttpSession session) {
		// The WeakHashMap and the set wrapped around it are not synchronized. Registering,
		// removing, listing and closing all lock on this one set.
		synchronized (sessions) {
			sessions.add(session);
		}
	}
	
	/**
	 * Remove a referencia para a sessao. Deve ser invocado no momento da destruicao da sessao.
	 * @param session
	 * 		Session.
	 */
	public void removeSessao(HttpSession session) {
		synchronized (sessions) {
			sessions.remove(session);
		}
	}

	/**
	 * Lista as sessions ja verificando se a session nao foi invalidada.
	 */
	public List<InfoSessao> listaSessoes() {
		// The lock is held for the whole loop, so a session registered or removed meanwhile cannot
		// change the set during iteration and cause a ConcurrentModificationException.
		synchronized (sessions) {
			List<InfoSessao> sessoes = new ArrayList<InfoSessao>();
			for (HttpSession session: sessions) {
				if (session != null && !expirou(session)) {
					InfoSessao infoSessao = montaInfoSessao(session);
					// Sessions with no tab holding a SessaoUsuario are dropped, so only sessions
					// with a logged-in conversation are listed.
					if (infoSessao != null && !infoSessao.getAbas().isEmpty()) {
						sessoes.add(infoSessao);
					}
				}
			}
			return sessoes;
		}
	}
	
	/**
	 * Obtem a info da sessao do contexto do request atual.
	 * @return
	 * 		InfoSessao.
	 */
	public InfoSessao getSessaoAtual() {
		return montaInfoSessao(ViewUtil.getCurrentSession());
	}
	
	/**
	 * Returns null when the session is null or has no OrchestraSessaoService attribute. Otherwise
	 * it builds a new InfoSessao with one InfoAba per conversation that holds "sessao.usuario".
	 * That list can be empty.
	 */
	private InfoSessao montaInfoSessao(HttpSession session) {
		if (session == null) {
			return null;
		}
		OrchestraSessaoService sessaoService = getOrchestraSessaoService(session);
		if (sessaoService == null) {
			return null;
		}
		InfoSessao infoSessao = new InfoSessao();
		infoSessao.setSessao(session);
		infoSessao.setAbas(new ArrayList<InfoAba>());
		for (Map.Entry<String, Map<String, Object>> en: sessaoService.getConversacoesSessao().entrySet()) {
			SessaoUsuario sessaoUsuario = (SessaoUsuario) en.getValue().get("sessao.usuario");
			if (sessaoUsuario != null) {
				InfoAba aba = new InfoAba();
				aba.setConversationContextId(en.getKey());
				aba.setSessaoUsuario(sessaoUsuario);
				infoSessao.getAbas().add(aba);
			}
		}
		return infoSessao;
	}

	/**
	 * Lista as sessions do inquilino atual.
	 */
	public List<InfoSessao> listaSessoesInquilinoAtual() {
		// Each kept InfoSessao gets its tabs replaced by only the current tenant's tabs, and
		// sessions with none are dropped. Example: tabs of tenants A, B, A with current tenant A
		// keep 2 tabs. The objects come fresh from listaSessoes, so the narrowing affects only
		// this result.
		String tenantId = TenantUtil.getTenantRequerido();
		List<InfoSessao> sessoesInquilino = new ArrayList<ContagemSessaoUtil.InfoSessao>();
		for (InfoSessao sessao: listaSessoes()) {
			List<InfoAba> abasInquilino = null;
			for (InfoAba aba: sessao.getAbas()) {
				// A tab whose user has no tenant id does not match.
				if (tenantId.equals(aba.getSessaoUsuario().getTenantId())) {
					if (abasInquilino == null) {
						abasInquilino = new ArrayList<InfoAba>();
					}
					abasInquilino.add(aba);
				}
			}
			if (abasInquilino != null) {
				sessao.setAbas(abasInquilino);
				sessoesInquilino.add(sessao);
			}
		}
		return sessoesInquilino;
	}
	
	/**
	 * Encerra uma aba especifica (conversation context) para uma session.
	 * @param sessao
	 * 		InfoSessao.
	 * @param aba
	 * 		InfoAba.
	 */
	public void fechaSessao(InfoSessao sessao, InfoAba aba) {
		// Uses the same lock as listing, so closing a tab never overlaps a listing.
		synchronized (sessions) {
			OrchestraSessaoService sessaoService = getOrchestraSessaoService(sessao.getSessao());
			sessaoService.finalizaAba(aba.getConversationContextId());
		}
	}

	/**
	 * Verifica se estah efetuando login em uma nova aba.
	 * 
	 * @return boolean
	 */
	public boolean abrindoNovaAba(List<InfoSessao> lista) {
		// Outside a JSF request there is no current session to compare, so the answer is false.
		FacesContext ctx = FacesContext.getCurrentInstance();
		if (ctx == null) {
			return false;
		}
		HttpSession sessaoAtual = ((HttpServletRequest) ctx.getExternalContext().getRequest()).getSession();
		for (InfoSessao info : lista) {
			// Compared by reference, so the list must hold the same HttpSession objects the
			// container hands out, as listaSessoes does. More than one logged-in tab in the
			// current session means true.
			if (info.getSessao() == sessaoAtual) {
				if (info.getAbas().size() > 1) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Obtem a referencia de OrchestraSessaoService armazenada na session.
	 * @param session
	 * 		HttpSession.
	 * @return
	 * 		OrchestraSessaoService.
	 */
	@SuppressWarnings("unchecked")
	private OrchestraSessaoService getOrchestraSessaoService(HttpSession session) {
		return (OrchestraSessaoService) session.getAttribute("scopedTarget.orchestraSessaoService");
	}

	/**
	 * Verifica se a session expirou.
	 * @param session
	 * 		HttpSession.
	 * @return
	 * 		boolean.
	 */
	private boolean expirou(HttpSession session) {
		// Any getter on an invalidated session throws IllegalStateException, so a successful read
		// means the session is still valid.
		try {
			// Acessa a propriedade de data de criacao para exercitar o estado da session.
			session.getCreationTime();
			return false;
		} catch (IllegalStateException ise) {
			return true;
		}
	}
	
	/**
	 * Bean de informacao sobre a sessao.
	 */
	public static class InfoSessao {

		private HttpSession sessao;
		private List<InfoAba> abas;
		
		public HttpSession getSessao() {
			return sessao;
		}
		
		public void setSessao(HttpSession sessao) {
			this.sessao = sessao;
		}
		
		public List<InfoAba> getAbas() {
			return abas;
		}
		
		public void setAbas(List<InfoAba> abas) {
			this.abas = abas;
		}
		
		public String getSessionId() {
			// Null when no session has been set.
			return getSessao() == null ? null : getSessao().getId();
		}

	}
	
	/**
	 * Bean de informacao sobre uma aba (conversation).
	 */
	public static class InfoAba {

		private String conversationContextId;
		private SessaoUsuario sessaoUsuario;
		
		public String getConversationContextId() {
			return conversationContextId;
		}
		
		public void setConversationContextId(String conversationContextId) {
			this.conversationContextId = conversationContextId;
		}
		
		public SessaoUsuario getSessaoUsuario() {
			return sessaoUsuario;
		}
		
		public void setSessaoUsuario(SessaoUsuario usuario) {
			this.sessaoUsuario = usuario;
		}

	}

}
