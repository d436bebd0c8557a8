/*
 * Intercepts JSF view creation so that requests arriving through a Faces servlet extension mapping
 * ending in ".lookup" are answered with XML lookup data instead of a rendered page, and passes
 * every other call to the wrapped handler. For a lookup request, createView calls executaLookup,
 * which derives a bean name from the view id and resolves it as a LookupService. It then queries
 * that service by key or by value and writes the XML built by XMLLookupBuilder. renderView also
 * logs the queued Faces messages at debug level after rendering.
 */
package com.ats.framework.faces.lookup;

import com.ats.framework.faces.lookup.util.LookupService;
import com.ats.framework.faces.lookup.util.XMLLookupBuilder;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.faces.FacesException;
import javax.faces.application.FacesMessage;
import javax.faces.application.ViewHandler;
import javax.faces.application.ViewHandlerWrapper;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.myfaces.shared_tomahawk.webapp.webxml.ServletMapping;
import org.apache.myfaces.shared_tomahawk.webapp.webxml.WebXml;

public class AjaxLookupHandler extends ViewHandlerWrapper {
	private final static Logger log = Logger.getLogger(AjaxLookupHandler.class);
	ViewHandler original;
	
	/**
	 * A null delegate is rejected up front because every overridden method forwards to it.
	 */
	public AjaxLookupHandler(ViewHandler original) {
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
	public Locale calculateLocale(FacesContext context){
		return original.calculateLocale(context);
	}
	
	@Override
	public String calculateRenderKitId(FacesContext context){	
		return original.calculateRenderKitId(context);
	}
	
	@Override
	public UIViewRoot createView(FacesContext context, String viewId){
		log.debug("Entrando em createView: " + context + "; " + viewId);
		ServletMapping mapping = getServletMapping(context.getExternalContext());
		
		// For a mapping "*.lookup" the leading asterisk is stripped to ".lookup" before the suffix
		// check. Prefix mappings never reach it because isExtensionMapping is false for them.
		if (mapping != null && mapping.isExtensionMapping()) {
			String urlpattern = mapping.getUrlPattern();
			if (urlpattern.startsWith("*")){
				urlpattern = urlpattern.substring(1, urlpattern.length());
			}
			log.debug("Urlpattern: " + urlpattern);
			if (urlpattern.endsWith(".lookup")) {
				log.debug("Detectada requisição de lookup para AJAX: " + viewId);
				this.executaLookup(context, viewId);
				// Marking the response complete makes JSF skip rendering, so the null view is
				// never used. The response carries the XML, or nothing if the lookup failed.
				context.responseComplete();
				return null;
			}
		}
		return original.createView(context, viewId);
	}
	
	@Override
	public String getActionURL(FacesContext context, String viewId) {
		return original.getActionURL(context, viewId);
	}
	
	@Override
	public String getResourceURL(FacesContext context, String viewId) {
		return original.getResourceURL(context, viewId);
	}
	
	@Override
	public void renderView(FacesContext context, UIViewRoot viewRoot) throws IOException, FacesException {
		log.debug("Entrando em renderView: " + context + "; " + viewRoot);
		original.renderView(context, viewRoot);
		// Messages are logged after delegation, so those added while rendering are included.
		logaMensagens(context);
	}
	
	@Override
	public UIViewRoot restoreView(FacesContext context, String viewId) {
		return original.restoreView(context, viewId);
	}
	
	@Override
	public void writeState(FacesContext context) throws IOException {
		original.writeState(context);
	}
	
	
	//métodos privados
	private static ServletMapping getServletMapping(ExternalContext externalContext) {
		String servletPath = externalContext.getRequestServletPath();
		String requestPathInfo = externalContext.getRequestPathInfo();
		// initialization of the WebXml Object
		// (and parsing of web.xml) if needed
		WebXml.init(externalContext);
		// get all the ServletMappings for the FacesServlet
		WebXml webxml = WebXml.getWebXml(externalContext);
		List mappings = webxml.getFacesServletMappings();
		if (requestPathInfo == null) {
			// check for an extension mapping
			int size = mappings.size();
			for (int i = 0; i < size; i++) {
				ServletMapping servletMapping = (ServletMapping) mappings.get(i);
				String urlpattern = servletMapping.getUrlPattern();
				String extension =
					urlpattern.substring(1, urlpattern.length());
				if (servletPath.endsWith(extension))
					return servletMapping;
				else if (servletPath.equals(urlpattern))
					return servletMapping;
			}
		} else { // i.e. prefix mapping because path info is given.
			int size = mappings.size();
			for (int i = 0; i < size; i++) {
				ServletMapping servletMapping =
					(ServletMapping) mappings.get(i);
				String urlpattern = servletMapping.getUrlPattern();
				// strip off the /* from prefix mapping
				urlpattern =
					urlpattern.substring(0, urlpattern.length() - 2);
				if (servletPath.equals(urlpattern))
					return servletMapping;
			}
		}
		// otherwise return the first Servlet Mapping
		if (mappings.size() > 0)
			return (ServletMapping) mappings.get(0);
		log.warn("no faces servlet mappings found");
		return null;
	}
	
	protected void executaLookup(FacesContext context, String viewId) {
		String nomeBean = null;
		try {
			// For viewId "/pages/cliente.jsp", this yields "clienteLookup".
			nomeBean = getNomeBean(viewId);
			
			String chave = ((HttpServletRequest) context.getExternalContext().getRequest()).getParameter("key");			
			String valor = ((HttpServletRequest) context.getExternalContext().getRequest()).getParameter("value");
			
			log.debug("bean: " + nomeBean + "; chave: " + chave + "; valor: " + valor);
			
			LookupService servico = (LookupService) buscaBean(context, nomeBean);
			
			if(servico == null){
				log.error("Bean " + nomeBean + " não encontrado.");
				return;
			}

			Map<String, String> dados = null;
			
			// A non-empty key parameter selects the exact lookup; otherwise the value parameter,
			// possibly null, goes to the search by value.
			if (chave != null && !"".equals(chave)) {
				dados = servico.buscaPelaChave(chave);
			} else {
				dados = servico.buscaPeloValor(valor);
			}
			
			geraResposta(context, dados);
			
		} catch (Exception e) {
			// Any failure, including a bean that is not a LookupService, is only logged.
			// createView still completes the response, which then carries no XML.
			log.error("Erro durante a geração das informações de lookup para " + nomeBean + ": " + e.getMessage(), e);
		}
	}

	/**
	 * The name runs from just after the last slash up to the first following dot, with "Lookup"
	 * appended. A view id with no dot there makes substring throw, which executaLookup catches.
	 */
	protected String getNomeBean(String viewId) {
		int startPos = viewId.lastIndexOf("/") + 1;
		int endPos = viewId.indexOf(".", startPos);
		return viewId.substring(startPos, endPos) + "Lookup";
	}

	protected Object buscaBean(FacesContext context, String nomeBean) {
		// executaLookup treats a null result from the variable resolver as a missing bean.
		return context.getApplication().getVariableResolver().resolveVariable(context, nomeBean);
	}
	
	protected void geraResposta(FacesContext context, Map<String, String> dados) throws IOException {
		log.debug("Gerando resposta para o lookup: " + dados);
		HttpServletResponse response = (HttpServletResponse) context.getExternalContext().getResponse();
		response.setContentType("text/xml");
		response.setHeader("Cache-Control", "no-cache");
		PrintWriter pw = response.getWriter();
		pw.write(XMLLookupBuilder.getInstance().montaXML(dados));
		pw.close();
	}
	
	protected void logaMensagens(FacesContext context) {
		StringBuffer sb = new StringBuffer();
		Iterator it = context.getMessages();
		while (it.hasNext()){
			FacesMessage msg = (FacesMessage) it.next();
			// Each message is appended as a tab followed by severity, summary and detail joined by
			// colons, with no line break between messages.
			sb.append("\t").append(msg.getSeverity().toString() + ':' + msg.getSummary() + ':' + msg.getDetail());
		}
		log.debug("Mensagens:\n" + sb.toString());
	}
}
