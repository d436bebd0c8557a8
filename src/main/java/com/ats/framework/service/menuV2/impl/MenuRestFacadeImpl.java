/*
 * Serves the menu REST endpoints by delegating to the menu service and the config facade. The menu
 * goes back with a five-minute client cache lifetime. An action request runs JSF navigation inside
 * a temporary FacesContext to find the target view and answers with a redirect to it.
 * Configuration reads and writes also run inside a temporary FacesContext before reaching the
 * facade. Both collaborators are injected by name, and their getters throw ConfigurationException
 * when unset.
 */
package com.ats.framework.service.menuV2.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.service.menuV2.MenuConfig;
import com.ats.framework.service.menuV2.MenuConfigFacade;
import com.ats.framework.service.menuV2.MenuRestFacade;
import com.ats.framework.service.menuV2.MenuV2;
import com.ats.framework.service.menuV2.MenuV2Service;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.util.ViewUtil;
import com.google.common.base.Function;

import java.net.URI;
import java.net.URISyntaxException;
import java.security.InvalidParameterException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;
import javax.faces.application.NavigationHandler;
import javax.faces.application.ViewHandler;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.CacheControl;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriBuilder;
import javax.ws.rs.core.UriBuilderException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MenuRestFacadeImpl implements MenuRestFacade {
	private static final Logger logger = LoggerFactory.getLogger(MenuRestFacadeImpl.class);

	private MenuV2Service menuV2Service;
	
	private MenuConfigFacade menuConfigFacade;

	@Override
	public Response getMenu() {
		logger.debug("Entrando em getMenu()");
		final MenuV2 menu = getMenuV2Service().getMenu();
		final CacheControl cacheControl = new CacheControl();
		// Five minutes is 300 seconds, so a client may keep showing a cached menu for up to that
		// long.
		cacheControl.setMaxAge((int) TimeUnit.MINUTES.toSeconds(5));
		return Response.ok(menu)
				.cacheControl(cacheControl)
				.build();
	}

	@Override
	public Response executaAcao(
			final String acao
			, final ServletContext servletContext
			, final HttpServletRequest request
			, final HttpServletResponse response) {

		logger.debug("Entrando em executaAcao({})", acao);

		return ViewUtil.executaComFacesContextTemporario(servletContext, request, response
				, new Function<FacesContext, Response>() {
					@Override
					public Response apply(FacesContext ctx) {
						final NavigationHandler navigationHandler = ctx.getApplication().getNavigationHandler();
						// With a null fromAction the action name itself is the outcome; the
						// resulting view is read back from the context's view root, not from this
						// call.
						navigationHandler.handleNavigation(ctx, null, acao);

						final UIViewRoot viewRoot = ctx.getViewRoot();
						if (viewRoot == null) {
							throw new InvalidParameterException("View não encontrada para o contexto JSF corrente.");
						}

						final ViewHandler viewHandler = ctx.getApplication().getViewHandler();
						String caminho = viewHandler.getActionURL(ctx, viewRoot.getViewId());
						// The action URL is built under the REST mapping, so every "/cxf/" is
						// collapsed and a trailing .xhtml becomes .ats; e.g.
						// "/app/cxf/cad/x.xhtml" becomes "/app/cad/x.ats".
						caminho = caminho.replaceAll("/cxf/", "/").replaceAll("\\.xhtml$", ".ats");
						logger.info("Ação {} indo para {}", acao, caminho);
						
						URI uri;
						try {
							// Keeps the scheme, host and port of the incoming request URL,
							// replaces only its path, then copies every request parameter with all
							// its values into the query string.
							final UriBuilder builder = UriBuilder.fromUri(new URI(request.getRequestURL().toString()))
									.replacePath(caminho);
							for (final Object o : request.getParameterMap().entrySet()) {
								final Map.Entry<?, ?> en = (Map.Entry<?, ?>) o; 
								builder.queryParam(en.getKey().toString(), (Object[]) en.getValue());
							}
							// conversationContext is also passed on as parentConversationContext;
							// it stays in the query under its own name too, since all parameters
							// were already copied.
							final String conv = request.getParameter("conversationContext");
							if (!NullUtil.isEmpty(conv)) {
								builder.queryParam("parentConversationContext", conv);
							}
							uri = builder.build();
						} catch (IllegalArgumentException | UriBuilderException | URISyntaxException exc) {
							throw new RuntimeIOException("Erro ao montar URI para " + caminho, exc);
						}
						// JAX-RS temporaryRedirect answers with status 307 and the built URI as
						// Location.
						return Response.temporaryRedirect(uri).build();
					}
				}); 
	}

	@Override
	public MenuConfig getConfiguracao(
			final ServletContext servletContext
			, final HttpServletRequest request
			, final HttpServletResponse response) {

		logger.debug("Entrando em getConfiguracao(servletContext, request, response)");

		return ViewUtil.executaComFacesContextTemporario(servletContext, request, response
				, new Function<FacesContext, MenuConfig>() {
					@Override
					public MenuConfig apply(FacesContext ctx) {
						return getMenuConfigFacade().getConfig();
					}
				});
	}

	@Override
	public void setConfiguracao(
			final MenuConfig config
			, final ServletContext servletContext
			, final HttpServletRequest request
			, final HttpServletResponse response) {

		logger.debug("Entrando em setConfiguracao({})", config);

		ViewUtil.executaComFacesContextTemporario(servletContext, request, response
				, new Function<FacesContext, Object>() {
					@Override
					public Object apply(FacesContext ctx) {
						getMenuConfigFacade().setConfig(config);
						// The result is discarded; null only satisfies the Function signature.
						return null;
					}
				});
	}

	public MenuV2Service getMenuV2Service() {
		if (menuV2Service == null) {
			throw new ConfigurationException("Serviço de menu não configurado.");
		}
		return menuV2Service;
	}

	@Resource(name = "menuV2Service")
	public void setMenuV2Service(MenuV2Service menuV2Service) {
		this.menuV2Service = menuV2Service;
	}

	public MenuConfigFacade getMenuConfigFacade() {
		if (menuConfigFacade == null) {
			throw new ConfigurationException("Fachada de menu não configurada.");
		}
		return menuConfigFacade;
	}

	@Resource(name = "menuConfigFacade")
	public void setMenuConfigFacade(MenuConfigFacade menuConfigFacade) {
		this.menuConfigFacade = menuConfigFacade;
	}

}
