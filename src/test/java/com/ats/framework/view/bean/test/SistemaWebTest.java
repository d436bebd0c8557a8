package com.ats.framework.view.bean.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * The system's screens, signed in as ADMIN: the text indices list the users' class, and the log
 * lists the changes with their user.
 */
public class SistemaWebTest extends WebTestBase {

	@Test
	public void indicesListamAsClassesIndexadas() throws Exception {
		entra();
		HtmlPage indices = abre("manutencaoIndices");
		assertTrue(indices.asNormalizedText(), indices.asNormalizedText().contains("Usuario"));
	}

	@Test
	public void consultaDeLogListaAsAlteracoes() throws Exception {
		entra();
		HtmlForm form = abre("consultaLog").getFormByName("consultaLog");
		HtmlPage linhas = form.getInputByName("consultaLog:consultar").click();
		assertTrue(linhas.asNormalizedText(), linhas.asNormalizedText().contains("ADMIN"));
	}
}
