/*
 * Servlet filter that stamps every response passing through it with caching headers one calendar
 * day ahead, and then continues the chain. Both Cache-Control max-age and Expires come from the
 * same Calendar, so they agree. init only stores the config and servlet context, and the filter
 * keeps no state between requests.
 */
package com.ats.framework.view.filter;

import java.io.IOException;
import java.util.Calendar;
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

/**
 * Adiciona header de expiração para arquivos estáticos.
 */
public class CacheExpirationFilter implements Filter {

	private static final Logger logger = Logger.getLogger(CacheExpirationFilter.class);

	FilterConfig	config			= null;
	ServletContext	servletContext	= null;
	String paginaLogin;

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		this.config = filterConfig;
		this.servletContext = config.getServletContext();
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
			ServletException {
		Date tempoInicio = null;
		// The start time is taken when info is enabled, which matches the info-level exit log
		// below, although the entry message itself is written at debug.
		if (logger.isInfoEnabled()) {
			logger.debug("Entrando em doFilter(" + request + ", " + response + ", " + chain + ")");
			tempoInicio = new Date();
		}

		if (logger.isDebugEnabled()) {
			HttpServletRequest httpRequest = (HttpServletRequest) request;
			String uri = httpRequest.getRequestURI();
			logger.debug("Pedido arquivo " + uri);
		}

		HttpServletResponse httpResponse = (HttpServletResponse) response;

		// Expira em um dia
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, 1);
		// Seconds from now until the same local time tomorrow, usually 86400. Because
		// Calendar.DATE adds a calendar day in the default time zone, a daylight-saving change
		// gives 82800 or 90000. The later second Calendar can also shave a millisecond off, which
		// truncates to 86399.
		int seconds = (int) ((cal.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000L);

		// The headers are set before chain.doFilter because once the downstream resource commits
		// the response, headers can no longer be changed.
		httpResponse.setHeader("Cache-Control", "PUBLIC, max-age=" + seconds + ", must-revalidate");

		// setDateHeader takes epoch milliseconds and writes them as an HTTP date, giving an
		// absolute expiry that matches max-age.
		httpResponse.setDateHeader("Expires", cal.getTimeInMillis());

		chain.doFilter(request, response);

		if (logger.isInfoEnabled()) {
			Date tempoFim = new Date();
			logger.info("Saindo de doFilter(). Tempo total: " + (tempoFim.getTime() - tempoInicio.getTime()) + " ms.");
		}
	}

	@Override
	public void destroy() {
	}

}
