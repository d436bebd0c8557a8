package com.ats.framework.view.navigation.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * The error pages of AtsExceptionHandlerFactory: a form posted with a view state the server does
 * not hold gives the expired page.
 */
public class PaginasErroWebTest extends WebTestBase {

	@Test
	public void visaoExpiradaDaSuaPagina() throws Exception {
		entra();
		HtmlPage pagina = abre("configuracao");
		pagina.getElementByName("javax.faces.ViewState").setAttribute("value", "estadoinexistente");
		HtmlPage expirada = pagina.getHtmlElementById("pesquisa:pesquisar").click();
		assertTrue(expirada.getUrl() + " " + expirada.asNormalizedText(), expirada.asNormalizedText().contains("A página expirou."));
	}
}
