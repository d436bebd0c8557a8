/*
 * Servlet filter for CXF requests. Those whose path info starts with "/rest/" pass through
 * unchanged. Every other request first calls TenantUtil.getTenantRequerido and then goes down the
 * chain inside a wrapper whose servlet path, request URI and request URL carry an "/app/{tenant}"
 * segment. The wrapper reads the tenant from TenantUtil when it is built, so TenantUtil must
 * already hold this request's tenant before this filter runs.
 */
package com.ats.framework.view.filter;

import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.util.NullUtil;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MultiTenantCxfFilter implements Filter {

	private static final Logger logger = LoggerFactory.getLogger(MultiTenantCxfFilter.class);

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

		HttpServletRequest httpRequest = (HttpServletRequest) request;
		// stringNotNull is used so that a request without path info can still be tested with
		// startsWith.
		String pathInfo = NullUtil.stringNotNull(httpRequest.getPathInfo());
		if (pathInfo.startsWith("/rest/")) {
			chain.doFilter(request, response);
			return;
		}

		// Called only for its own effect; the returned value is discarded.
		TenantUtil.getTenantRequerido();

		chain.doFilter(new HttpServletRequestFilter(httpRequest), response);

	}

	/**
	 * Prefixa os caminhos da requisição com "/app/{inquilino}" quando o
	 * inquilino está definido.
	 */
	private static class HttpServletRequestFilter extends HttpServletRequestWrapper {

		private static final Logger	logger	= LoggerFactory.getLogger(MultiTenantCxfFilter.class);

		/**
		 * Field initializers run right after super(request), so these capture the wrapped
		 * request's original values before the constructor body rewrites them.
		 */
		private String servletPath = super.getServletPath();
		private String requestURI = super.getRequestURI();
		private String requestURL = super.getRequestURL().toString();

		public HttpServletRequestFilter(HttpServletRequest request) {
			super(request);

			if (TenantUtil.isTenantDefined()) {

				String caminhoApp = new StringBuilder("/app/").append(TenantUtil.getTenantId()).toString();
				this.servletPath = caminhoApp + this.servletPath;
				// String.replace rewrites every "/cxf/" occurrence. With tenant "abc", URI
				// "/ctx/cxf/Svc" becomes "/ctx/app/abc/cxf/Svc" and servlet path "/cxf" becomes
				// "/app/abc/cxf". Without a tenant, all three values stay as captured.
				this.requestURI = requestURI.replace("/cxf/", caminhoApp + "/cxf/");
				this.requestURL = requestURL.replace("/cxf/", caminhoApp + "/cxf/");
			}

			if (logger.isTraceEnabled()) {
				logger.debug("servletPath = {}, requestURI = {}, requestURL = {}",
						new Object[] { servletPath, requestURI, requestURL });
			}
		}

		@Override
		public String getServletPath() {
			return servletPath;
		}

		@Override
		public String getRequestURI() {
			return requestURI;
		}

		@Override
		public StringBuffer getRequestURL() {
			// Returns a new buffer on each call, so a caller appending to it does not change the
			// stored URL.
			return new StringBuffer(requestURL);
		}

	}

	@Override
	public void destroy() {
	}

}
