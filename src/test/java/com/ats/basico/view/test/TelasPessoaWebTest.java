package com.ats.basico.view.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * A consulta de aniversariantes pelo menu: consulta um período sem aniversariantes sem erro e mostra a tabela.
 */
public class TelasPessoaWebTest extends WebTestBase {

	@Test
	public void aniversariantesConsultaOPeriodo() throws Exception {
		entra();
		HtmlPage consulta = abre("consultaAniversariantes");
		((HtmlInput) consulta.getHtmlElementById("consulta:diaMesInicio")).setValue("10/02/2020");
		((HtmlInput) consulta.getHtmlElementById("consulta:diaMesFim")).setValue("11/02/2020");
		consulta = consulta.getHtmlElementById("consulta:consultar").click();
		String mensagens = consulta.getHtmlElementById("consulta:mensagens").asNormalizedText();
		assertTrue(consulta.asNormalizedText(), mensagens.isEmpty() || mensagens.contains("Não há resultados"));
		assertTrue(consulta.asNormalizedText(), consulta.getElementById("consulta:dados") != null);
	}
}
