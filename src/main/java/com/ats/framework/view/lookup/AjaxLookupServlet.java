/*
 * Serves GET and POST lookup requests with an XML document. The last segment of the extra path
 * names a Spring bean (segment plus "Lookup"), and that bean is searched by the key parameter or
 * else by the value parameter. Every request goes through executa, buscaServico, buscaDados and
 * then retornaLista, and it is named and tagged for New Relic on the way. A missing path or bean
 * answers 404. Any other failure is logged and rethrown as a RuntimeException.
 */
package com.ats.framework.view.lookup;

import com.ats.framework.faces.lookup.util.BaseLookupService;
import com.ats.framework.faces.lookup.util.XMLLookupBuilder;
import com.ats.framework.util.NullUtil;
import com.newrelic.api.agent.NewRelic;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class AjaxLookupServlet extends HttpServlet {
	private static final long serialVersionUID = -5608812609275466883L;
	private static final Logger logger = LoggerFactory.getLogger(AjaxLookupServlet.class);

	public AjaxLookupServlet() {
		// vazio
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		logger.debug("Entrando em doGet({}, {})", req, resp);
		executa(req, resp);
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		logger.debug("Entrando em doPost({}, {})", req, resp);
		executa(req, resp);
	}

	private void executa(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		try {
			// passo 1: determinar a classe associada ao lookup
			String caminho = req.getPathInfo();
			String chave = req.getParameter("key");
			String valor = req.getParameter("value");
			
			logger.debug("caminho: {}, chave: {}, valor: {}", new Object[] { caminho, chave, valor });
			
			// With servlet path "/lookup" and path info "/produto", the New Relic transaction is
			// named "/lookup/produto".
			NewRelic.setTransactionName("AjaxLookup", req.getServletPath() + caminho);
			NewRelic.addCustomParameter("chave", chave);
			NewRelic.addCustomParameter("valor", valor);
			
			// Only a missing path or bean definition yields null and a 404; other lookup failures
			// reach the catch below.
			BaseLookupService<?> servico = buscaServico(caminho);
			if (servico == null) {
				servicoNaoEncontrado(resp, caminho);
				return;
			}
			
			// passo 2: procurando pelos dados
			Map<String, ?> dados = buscaDados(servico, chave, valor);

			// passo 3: gerando a resposta
			retornaLista(resp, dados);
		} catch (Exception ex) {
			logger.error("Erro ao processar o lookup.", ex);
			// The checked IOException from writing the response is wrapped here too, so doGet and
			// doPost hand only unchecked failures to the container.
			throw new RuntimeException("Erro ao processar o lookup", ex);
		}
	}

	private void retornaLista(HttpServletResponse resp, Map<String, ?> dados) throws IOException {
		logger.debug("Gerando resposta para o lookup: {}", dados);

		// configurando headers de resposta
		resp.setContentType("text/xml");
		resp.setHeader("Cache-Control", "no-cache");
		// The encoding must be set before getWriter is called below, because the writer's charset
		// is fixed when it is first obtained.
		resp.setCharacterEncoding("UTF-8");

		// montando o XML de resposta
		PrintWriter pw = resp.getWriter();
		pw.write(XMLLookupBuilder.getInstance().montaXML(dados));
		pw.close();
	}

	private Map<String, ?> buscaDados(BaseLookupService<?> servico, String chave, String valor) {
		Map<String, ?> dados = null;
		// A non-empty key takes precedence over the value. If both are empty, dados stays null and
		// that null map is passed to montaXML.
		if (!NullUtil.isEmpty(chave)) {
			dados = servico.buscaPelaChave(chave);
		} else if (!NullUtil.isEmpty(valor)) {
			dados = servico.buscaPeloValor(valor);
		}
		return dados;
	}

	private BaseLookupService<?> buscaServico(String caminho) {
		if (caminho == null) {
			return null;
		}
		String nomeBean = nomeBean(caminho);
		// This throws IllegalStateException when no root Spring web context is registered, and
		// that case ends in executa's catch rather than a 404.
		ApplicationContext context = WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext());

		try {
			return (BaseLookupService<?>) context.getBean(nomeBean);
		} catch (NoSuchBeanDefinitionException ex) {
			logger.trace("Erro ao buscar o bean", ex);
			return null;
		}
	}

	private void servicoNaoEncontrado(HttpServletResponse resp, String caminho) throws IOException {
		String msg = MessageFormat.format("Não foi encontrado o serviço de lookup correspondente ao caminho {0}",
				caminho);

		logger.warn(msg);

		resp.sendError(HttpServletResponse.SC_NOT_FOUND, msg);
	}

	private String nomeBean(String caminho) {
		logger.debug("Caminho: {}", caminho);
		
		// buscando o nome do bean
		int startPos = caminho.lastIndexOf("/") + 1;
		// For "/produto" or "/cad/produto" the text after the last slash gives "produtoLookup". A
		// path ending in a slash yields just "Lookup".
		return caminho.substring(startPos) + "Lookup";
	}
}
