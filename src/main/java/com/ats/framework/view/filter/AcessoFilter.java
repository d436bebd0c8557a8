/*
 * Servlet filter that passes a request on only when the Spring bean "acessoService" reports a
 * logged-in user, and otherwise redirects to the configured login page. init reads that page once
 * from the "paginaLogin" init parameter. doFilter compares it, along with several resource path
 * fragments, against the servlet path plus path info, and lets matching requests through without
 * any check. The access service is fetched again from the web application context on every checked
 * request, so the filter itself holds no per-user state.
 */
package com.ats.framework.view.filter;

import com.ats.framework.service.acesso.AcessoCadastroService;
import com.ats.framework.service.acesso.PermissaoAcessoCadastro;

import java.io.IOException;
import java.util.Date;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class AcessoFilter implements Filter {

	private static final Logger logger = Logger.getLogger(AcessoFilter.class);

	FilterConfig	config			= null;
	ServletContext	servletContext	= null;
	/**
	 * Context-relative login path from the filter's init parameters; doFilter uses it both as the
	 * exempt fragment and as the redirect target.
	 */
	String paginaLogin;

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		this.config = filterConfig;
		this.servletContext = config.getServletContext();
		paginaLogin = config.getInitParameter("paginaLogin");
		if (paginaLogin == null) {
			logger.error("Página de login não configurada.");
		}
		logger.info("Filtro de Acesso inicializado. Página de login: " + paginaLogin);
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
			ServletException {
		Date tempoInicio = null;
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em doFilter(" + request + ", " + response + ", " + chain + ")");
			tempoInicio = new Date();
		}

		HttpServletRequest httpRequest = (HttpServletRequest) request;
		HttpServletResponse httpResponse = (HttpServletResponse) response;

		// Makes sure an HTTP session exists for this request before the access check runs; the
		// returned session is not used here.
		httpRequest.getSession();

		// Recupera o contexto de requisição, ou seja, de que página o usuário
		// está pedindo:
		String uri = httpRequest.getRequestURI();
		logger.debug(uri);
		String caminho = getCaminho(httpRequest);
		// The fragments are matched against the servlet path and path info, not the raw URI. For
		// example, if paginaLogin were "/login.ats", a request with servlet path "/login.ats"
		// would match and pass without the logged-in check.
		if ((uri != null) && (caminho.contains(paginaLogin) ||
				caminho.contains("jsf.js.ats") ||
				caminho.contains("javax.faces.resource") ||
				caminho.contains("/rfRes/"))) {

			// Não faz nada, não vai validar o acesso à página de login nem a os
			// recursos do JSF
			chain.doFilter(request, response);

		} else {

			// Looked up on every request rather than cached in a field, so the filter always uses
			// the bean currently registered in the Spring context.
			AcessoCadastroService<PermissaoAcessoCadastro> acesso = getAcesso();

			if (!acesso.logado()) {
				logger.warn("Usuário não está logado. Redirecionando para " + paginaLogin);
				// The redirect prefixes the context path, e.g. "/ctx" + "/login.ats" gives
				// "/ctx/login.ats". The chain is not called, so the requested page is never
				// processed.
				httpResponse.sendRedirect(httpRequest.getContextPath() + paginaLogin);
			} else {
				chain.doFilter(request, response);
			}
		}

		// Elapsed time is measured only while debug is enabled, but the result is written at info
		// level.
		if (logger.isDebugEnabled()) {
			Date tempoFim = new Date();
			logger.info("Saindo de doFilter(). Tempo total: " + (tempoFim.getTime() - tempoInicio.getTime()) + " ms.");
		}
	}

	@Override
	public void destroy() {
	}

	/**
	 * Caminho decodificado e normalizado pelo contêiner, sem parâmetros de
	 * caminho nem query string.
	 */
	private String getCaminho(HttpServletRequest httpRequest) {
		String servletPath = httpRequest.getServletPath();
		String pathInfo = httpRequest.getPathInfo();
		// A null part becomes empty. Servlet path "/faces" with path info "/x.xhtml" gives
		// "/faces/x.xhtml", and an extension-mapped request with no path info yields only its
		// servlet path.
		return (servletPath == null ? "" : servletPath) + (pathInfo == null ? "" : pathInfo);
	}

	/**
	 * getRequiredWebApplicationContext throws IllegalStateException when no root Spring context is
	 * registered in the servlet context. The cast is unchecked because getBean by name returns
	 * Object.
	 */
	private AcessoCadastroService<PermissaoAcessoCadastro> getAcesso() {
		// Carrega o contexto do Spring a partir do servlet context
		WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);

		// Obtém o serviço de acesso a partir do contexto do Spring

		@SuppressWarnings("unchecked")
		AcessoCadastroService<PermissaoAcessoCadastro> acesso = (AcessoCadastroService<PermissaoAcessoCadastro>) wac
				.getBean("acessoService");

		return acesso;
	}

}
