package com.ats.basico.view.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * A consulta de aniversariantes pelo menu: consulta um período sem aniversariantes sem erro e mostra a tabela.
 * A consulta de pessoas acha o vendedor que o teste inclui.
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

	@Test
	public void pessoasAchaOVendedorIncluido() throws Exception {
		String numero = String.valueOf(10000 + System.currentTimeMillis() % 90000);
		String nome = "PESSOA " + numero;
		entra();
		HtmlPage dialogo = abre("cadastroVendedor").getHtmlElementById("pesquisa:incluir").click();
		((HtmlInput) dialogo.getHtmlElementById("manutencao:nome")).setValue(nome);
		((HtmlInput) dialogo.getHtmlElementById("manutencao:cpf")).setValue(FichaCadastralWebTest.cpf(numero + "0019"));
		dialogo.getHtmlElementById("manutencao:confirmar").click();
		for (int tentativa = 0; ; tentativa++) {
			cliente.getPage(url("principal.ats"));
			HtmlPage consulta = abre("consultaPessoas");
			((HtmlInput) consulta.getHtmlElementById("consulta:filtro")).setValue(nome);
			consulta = consulta.getHtmlElementById("consulta:consultar").click();
			if (consulta.getHtmlElementById("consulta:dados").asNormalizedText().contains(nome)) {
				return;
			}
			assertTrue(nome + " não achado:\n" + consulta.asNormalizedText(), tentativa < 10);
			Thread.sleep(1000);
		}
	}
}
