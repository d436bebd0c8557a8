/*
 * Builds one test run per action listed under the "telefonia" group of the menu JSON. Each run
 * logs in, opens that screen and checks that its first form has a messages element. It then clicks
 * the first button from ACOES that the page has and checks the reply for error phrases. A
 * configuration confirm must also report that the data was saved or that no item was given. The
 * test returns after that one click, so a screen with neither button only gets the messages check.
 */
package com.ats.telefonia.view.test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.ats.framework.test.web.WebTestBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.htmlunit.Page;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * Cada tela do grupo telefonia do menu abre pelo menu e faz a sua ação principal (pesquisar, confirmar a
 * configuração) sem erro do servidor; a configuração confirmada grava, ou, sem itens, diz que nenhum foi informado.
 */
@RunWith(Parameterized.class)
public class TelasTelefoniaWebTest extends WebTestBase {

	/**
	 * Tried in this order, and only the first id found on the page is clicked.
	 */
	private static final String[] ACOES = { "consulta:pesquisar", "configuracao:confirmar" };

	@Parameters(name = "{0}")
	@SuppressWarnings("unchecked")
	public static Collection<Object[]> telas() throws Exception {
		List<Object[]> telas = new ArrayList<Object[]>();
		Map<String, Object> menu = new ObjectMapper().readValue(new File("src/main/resources/menu/menuV2.json"), Map.class);
		for (Map<String, Object> grupo : (List<Map<String, Object>>) menu.get("itens")) {
			if ("telefonia".equals(grupo.get("nome"))) {
				for (Map<String, Object> item : (List<Map<String, Object>>) grupo.get("itens")) {
					telas.add(new Object[] { item.get("acao") });
				}
			}
		}
		return telas;
	}

	private final String acao;

	public TelasTelefoniaWebTest(String acao) {
		this.acao = acao;
	}

	@Test
	public void abreEExecuta() throws Exception {
		entra();
		HtmlPage pagina = abre(acao);
		// The page text is the failure message, and get(0) throws if the page has no form.
		assertNotNull(pagina.asNormalizedText(), pagina.getElementById(pagina.getForms().get(0).getId() + ":mensagens"));
		for (String id : ACOES) {
			HtmlElement botao = (HtmlElement) pagina.getElementById(id);
			if (botao != null) {
				Page resposta = botao.click();
				if (resposta instanceof HtmlPage) {
					String texto = ((HtmlPage) resposta).asNormalizedText();
					// && binds tighter than ||, so the last clause applies only to ids starting
					// with "configuracao".
					assertFalse(texto, texto.contains("Exception") || texto.contains("não configurad") || texto.contains("não informad")
						|| texto.contains("Problema desconhecido") || texto.contains("Erro inesperado")
						|| id.startsWith("configuracao") && !texto.contains("Dados atualizados!") && !texto.contains("Nenhum item informado."));
				}
				return;
			}
		}
	}
}
