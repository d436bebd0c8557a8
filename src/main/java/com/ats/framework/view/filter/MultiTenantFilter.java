/*
 * Servlet filter that works out the tenant for each request and records it both through TenantUtil
 * and as the "tenantId" request attribute. It first clears the tenant and conversation id. It then
 * uses, in order: the attribute left by an earlier pass, the "/app/{tenant}{rest}" servlet path
 * (which is redirected or forwarded internally to {rest}), or the "inquilino" request parameter. A
 * request that forwards through this filter again is caught by the attribute check, so its path is
 * not parsed a second time. Requests with no tenant still continue down the chain.
 */
package com.ats.framework.view.filter;

import com.ats.framework.exception.InquilinoNaoConfiguradoException;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.scope.ConversationContextUtil;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MultiTenantFilter implements Filter {

	private static final Logger logger = LoggerFactory.getLogger(MultiTenantFilter.class);

	private static final String INQUILINO_REDIRECIONADO = "tenantId";
	
	/**
	 * Group 1 is the tenant, made of word characters only, and group 2 is empty or starts with
	 * "/". "/app/acme/login.ats" gives "acme" and "/login.ats", and "/app/acme" gives "acme" and
	 * "". "/app/ac-me/x" does not match.
	 */
	private static final Pattern REGEX_INQUILINO = Pattern.compile("^/app/(\\w+)(|/.*)$");

	private static final Pattern REGEX_LOGIN_ATS = Pattern.compile("/login.ats$");

	FilterConfig	config;

	@Override
	public void init(FilterConfig config) throws ServletException {
		this.config = config;
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
			ServletException {

		if (logger.isTraceEnabled()) {
			logger.trace("Entrando em doFilter({}, {}, {})", new Object[] { request, response, chain });
		}

		// Clears any tenant left from an earlier use of this thread before anything below reads
		// it.
		TenantUtil.setTenantId(null);
		TenantUtil.changeThreadName();
		// the conversation (tab) is the request's: none is kept from the thread's last request
		ConversationContextUtil.setConversationContextId(null);
		
		String inquilino = (String) request.getAttribute(INQUILINO_REDIRECIONADO);
		HttpServletRequest httpRequest = (HttpServletRequest) request;

		if (logger.isDebugEnabled()) {
			logger.debug("URL: {}", httpRequest.getRequestURL());
		}
		
		if (NullUtil.isEmpty(inquilino)) {
			String servletPath = httpRequest.getServletPath();
			Matcher mat = REGEX_INQUILINO.matcher(servletPath);
			if (mat.find()) {
				inquilino = mat.group(1);
				String restanteCaminho = mat.group(2);
				
				// Set before any redirect or forward, so the reserved-name check throws before the
				// response is touched and the forwarded request already carries the tenant
				// attribute.
				setTenantId(request, inquilino);
				
				// the link of the quotation mail (CotacaoCompraMailServiceImpl) opens the supplier's page
				if (restanteCaminho.startsWith("/cotacao/")) {
					// "/cotacao/K1" becomes "/externo/layoutCotacaoPreco.ats?chave=K1"; the rest
					// of the path after the prefix is passed as the query value.
					restanteCaminho = "/externo/layoutCotacaoPreco.ats?chave=" + restanteCaminho.substring("/cotacao/".length());
				}
				
				if (restanteCaminho.contains("/cxf/")) {
					// A trailing "/login.ats" on a CXF path becomes "/", e.g. "/cxf/login.ats"
					// becomes "/cxf/".
					restanteCaminho = REGEX_LOGIN_ATS.matcher(restanteCaminho).replaceAll("/");					
				}
				
				// Redirects when no page follows the tenant, e.g. "/app/acme" goes to
				// "{context}/app/acme/login.ats". It also redirects when the path is "/login.ats"
				// but the browser's URL does not end with it and has no "/cxf/", such as a URL
				// that carries a ";jsessionid=" path parameter.
				if (NullUtil.isEmpty(restanteCaminho) || ("/login.ats".equals(restanteCaminho) && !getRequestUrl(request).endsWith("/login.ats") && !getRequestUrl(request).contains("/cxf/"))) {
					String redirecionarPara = MessageFormat.format("{0}/app/{1}/login.ats", httpRequest.getContextPath(), inquilino);
					logger.debug("Página não informada. Redirecionando para \"{}\"", redirecionarPara);
					((HttpServletResponse) response).sendRedirect(redirecionarPara);
					return;
				}
				
				if (logger.isDebugEnabled()) {
					logger.debug("Repassando \"{}\" para \"{}\", inquilino \"{}\".",
							new Object[] { servletPath, restanteCaminho, inquilino });
				}
				// Forwards within the same context to the page without the "/app/{tenant}" prefix,
				// and returns so the rest of the chain is skipped for this dispatch.
				request.getRequestDispatcher(restanteCaminho).forward(request, response);
				return;
			}
		}

		if (NullUtil.isEmpty(inquilino)) {
			logger.trace("Tentando obter o inquilino a partir do parâmetro");
			inquilino = request.getParameter("inquilino");
		}

		if (!NullUtil.isEmpty(inquilino)) {
			logger.debug("Inquilino é \"{}\".", inquilino);
			setTenantId(request, inquilino);
		} else {
			logger.debug("Inquilino não definido.");
		}

		// The chain continues even when no tenant was found; only the log records that case.
		chain.doFilter(request, response);

	}

	/**
	 * The full URL the client used, without the query string. The redirect check above uses it
	 * because it can differ from the servlet path.
	 */
	private String getRequestUrl(ServletRequest request) {
		return ((HttpServletRequest)request).getRequestURL().toString();
	}

	@Override
	public void destroy() {
	}

	/**
	 * Rejects the reserved name "setup" before any state changes. Otherwise it stores the tenant
	 * in TenantUtil and in the request attribute read at the start of doFilter, then renames the
	 * thread.
	 */
	private void setTenantId(ServletRequest request, String tenantId) {
		if ("setup".equals(tenantId)) {
			throw new InquilinoNaoConfiguradoException(
					MessageFormat.format("O inquilino \"{0}\" é reservado para uso somente na inicialização do sistema.",
							tenantId));
		}
		TenantUtil.setTenantId(tenantId);
		request.setAttribute(INQUILINO_REDIRECIONADO, tenantId);
		TenantUtil.changeThreadName();
	}

}
