package com.ats.framework.facade.webservice.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.htmlunit.HttpMethod;
import org.htmlunit.WebRequest;
import org.htmlunit.WebResponse;
import org.htmlunit.html.HtmlPage;
import org.junit.Before;
import org.junit.Test;

/**
 * The framework's REST resources (/cxf/rest/framework: the menu, the background download status and the
 * machine check), each at the address of its own resource, with the JSON of the code's Jackson.
 */
public class FrameworkRestWebTest extends WebTestBase {

	@Before
	public void respostasDeErro() {
		cliente.getOptions().setThrowExceptionOnFailingStatusCode(false);
	}

	@Test
	public void entradoLeOMenuGravaAsConfiguracoesEConsultaOStatus() throws Exception {
		entra();
		WebResponse menu = pede(HttpMethod.GET, "menu/", null);
		assertEquals(menu.getContentAsString(), 200, menu.getStatusCode());
		assertTrue(menu.getContentAsString(), menu.getContentAsString().startsWith("{\"itens\":[{"));
		assertTrue(menu.getContentAsString(), menu.getContentAsString().contains("\"acao\":\"cadastroBanco\""));

		String inicio = "cadastroBanco" + System.nanoTime() % 1000;
		WebResponse grava = pede(HttpMethod.POST, "menu/config/", "{\"acaoInicio\":\"" + inicio
			+ "\",\"acoesFavoritos\":[\"cadastroBanco\"],\"acoesSubmenus\":{\"Cadastros\":\"cadastroBanco\"}}");
		assertEquals(grava.getContentAsString(), 204, grava.getStatusCode());
		String config = pede(HttpMethod.GET, "menu/config/", null).getContentAsString();
		assertTrue(config, config.contains("\"acaoInicio\":\"" + inicio + "\"") && config.contains("\"acoesFavoritos\":[\"cadastroBanco\"]")
			&& config.contains("\"acoesSubmenus\":{\"Cadastros\":\"cadastroBanco\"}"));

		// an unknown download id answers an empty object, not an error
		WebResponse status = pede(HttpMethod.GET, "download/status/99999/", null);
		assertEquals(status.getContentAsString(), 200, status.getStatusCode());
		assertEquals("{}", status.getContentAsString());

		// the machine check's post to the verification the page shows
		HtmlPage pagina = cliente.getPage(url("dialogos/autenticacao/verificacaoMaquinaUsuario.ats"));
		Matcher verificacao = Pattern.compile("Verificação (\\d+)").matcher(pagina.asNormalizedText());
		assertTrue(pagina.asNormalizedText(), verificacao.find());
		WebResponse maquina = pede(HttpMethod.POST, "maquina/" + verificacao.group(1),
			"<informacoesMaquinaUsuario><macAddresses>02:00:00:00:00:01</macAddresses></informacoesMaquinaUsuario>");
		assertEquals(maquina.getContentAsString(), 200, maquina.getStatusCode());
		assertEquals("OK", maquina.getContentAsString());
	}

	@Test
	public void semEntrarRespondeOsErrosDoCodigo() throws Exception {
		WebResponse config = pede(HttpMethod.GET, "menu/config/", null);
		assertEquals(500, config.getStatusCode());
		assertTrue(config.getContentAsString(), config.getContentAsString().contains("Usuário não associado à sessão atual."));
		WebResponse maquina = pede(HttpMethod.POST, "maquina/424242",
			"<informacoesMaquinaUsuario><macAddresses>02:00:00:00:00:01</macAddresses></informacoesMaquinaUsuario>");
		assertEquals(500, maquina.getStatusCode());
		assertTrue(maquina.getContentAsString(), maquina.getContentAsString().contains("Não foi encontrado no cache o nº 424"));
	}

	/** One call to /cxf/rest/framework/ + caminho, in the browser tab entra() signs in; a body in braces goes as JSON, else as XML. */
	private WebResponse pede(HttpMethod metodo, String caminho, String corpo) throws Exception {
		WebRequest pedido = new WebRequest(new URL(url("cxf/rest/framework/" + caminho) + "?conversationContext=1"), metodo);
		if (corpo != null) {
			pedido.setAdditionalHeader("Content-Type", corpo.startsWith("{") ? "application/json" : "application/xml");
			pedido.setRequestBody(corpo);
		}
		return cliente.loadWebResponse(pedido);
	}
}
