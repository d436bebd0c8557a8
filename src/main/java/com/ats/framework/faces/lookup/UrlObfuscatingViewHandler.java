/*
 * Rewrites URLs that JSF generates for ".ats" pages into random hex aliases and maps those aliases
 * back to the real view ids on incoming requests. getActionURL first restores the real view id,
 * then ofusca swaps the path of the URL for an "app/<hex>" alias recorded in both maps. createView
 * and restoreView use desofusca to turn "/app/<hex>.<ext>" back into the real view id. The maps
 * belong to the handler instance and are shared by all requests, guarded by the lock on sequencia.
 */
package com.ats.framework.faces.lookup;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.FacesException;
import javax.faces.application.ViewHandler;
import javax.faces.application.ViewHandlerWrapper;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

public class UrlObfuscatingViewHandler extends ViewHandlerWrapper {
	public static Pattern FORMATO_URL_IGNORADA = Pattern.compile("^(.*)/login.ats$");
	public static Pattern FORMATO_URL = Pattern.compile("^/(\\w+)/(.*)\\.ats$");
	public static Pattern FORMATO_VIEW_IDA = Pattern.compile("^(.*)\\.(\\w+)$");
	public static Pattern FORMATO_VIEW_VOLTA = Pattern.compile("^/app/(.+)\\.(\\w+)$");

	/**
	 * ida maps each alias to its real path and volta maps each real path to its alias. Both maps
	 * are accessed only while holding the lock on sequencia.
	 */
	private Map<String, String> ida = new HashMap<String, String>();
	private Map<String, String> volta = new HashMap<String, String>();
	
	Random sequencia = new Random(System.currentTimeMillis());
	ViewHandler original;
	
	public UrlObfuscatingViewHandler(ViewHandler original) {
		if (original == null) {
			throw new NullPointerException("NavigationHandler original não informado.");
		}
		this.original = original;
	}
	
	@Override
	public ViewHandler getWrapped() {
		return original;
	}
	
	@Override
	public Locale calculateLocale(FacesContext ctx) {
		return original.calculateLocale(ctx);
	}
	
	@Override
	public String calculateRenderKitId(FacesContext ctx) {	
		return original.calculateRenderKitId(ctx);
	}
	
	@Override
	public UIViewRoot createView(FacesContext ctx, String viewId) {
		viewId = desofusca(viewId);		
		return original.createView(ctx, viewId);
	}

	@Override
	public String getActionURL(FacesContext ctx, String viewId) {
		viewId = desofusca(viewId);		
		String url = original.getActionURL(ctx, viewId);
		return ofusca(viewId, url);
	}

	private String desofusca(String viewId) {
		// If ida maps "1f3a" to "cadastro/cliente", then "/app/1f3a.jsp" becomes
		// "/cadastro/cliente.jsp". Unknown aliases and view ids that do not match pass through
		// unchanged.
		Matcher mat = FORMATO_VIEW_VOLTA.matcher(viewId);
		if (!mat.matches()) {
			return viewId;
		}
		
		synchronized (sequencia) {
			String viewReal = ida.get(mat.group(1));
			return viewReal == null ? viewId : new StringBuilder(1 + viewReal.length() + 1 + mat.group(2).length())
			                                     .append('/').append(viewReal).append('.').append(mat.group(2)).toString();
		}
	}

	private String ofusca(String viewId, String url) {
		// URLs ending in /login.ats are left readable.
		if (FORMATO_URL_IGNORADA.matcher(url).matches()) {
			return url;			
		}
		
		Matcher mat = FORMATO_URL.matcher(url);
		if (mat.matches()) {
			synchronized (sequencia) {
				// For "/ctx/cadastro/cliente.ats", group 1 is "ctx" and group 2 is
				// "cadastro/cliente". An existing alias is reused; otherwise random hex strings
				// are drawn until one is not yet a key in ida, giving for example
				// "/ctx/app/1f3a.ats".
				String chaveUrl = mat.group(2); 
				String ofuscada = volta.get(chaveUrl);
				if (ofuscada == null) {
					do {
						ofuscada = Long.toString(Math.abs(sequencia.nextLong()), 16);
					} while (ida.get(ofuscada) != null);
					ida.put(ofuscada, chaveUrl);
					volta.put(chaveUrl, ofuscada);
				}
				return String.format("/%s/app/%s.ats", mat.group(1), ofuscada);
			}
		}
		
		return url;
	}

	@Override		
	public String getResourceURL(FacesContext ctx, String path) {
		return original.getResourceURL(ctx, path);
	}
	
	@Override		
	public void renderView(FacesContext ctx, UIViewRoot viewToRender) throws IOException, FacesException {
		original.renderView(ctx, viewToRender);
	}
	
	@Override
	public UIViewRoot restoreView(FacesContext ctx, String viewId) {
		viewId = desofusca(viewId);		
		return original.restoreView(ctx, viewId);
	}
	
	@Override
	public void writeState(FacesContext ctx) throws IOException {
		original.writeState(ctx);
	}	
}
