/*
 * Runs one test per menu action listed under the financeiro, banco and cobrancaeletronica groups
 * of the JSON menu file. Each run logs in, opens that action's screen and checks it for errors. It
 * then clicks whichever of the pesquisar and consultar buttons exist, and checks each result for
 * errors too.
 */
package com.ats.financeiro.view.test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.ats.framework.test.web.WebTestBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * Cada tela dos grupos de menu Financeiro, Banco e Cobrança eletrônica abre pelo seu item de menu
 * e, nas que pesquisam ou consultam, lista sem erro com o filtro inicial (ou dá a mensagem do filtro que falta).
 */
@RunWith(Parameterized.class)
public class TelasFinanceiroWebTest extends WebTestBase {

	@Parameters(name = "{0}")
	public static Collection<Object[]> telas() throws Exception {
		Collection<Object[]> telas = new ArrayList<Object[]>();
		for (JsonNode grupo : new ObjectMapper().readTree(new File("src/main/resources/menu/menuV2.json")).get("itens")) {
			// matches needs the whole name to fit, so a group named "financeiro2" is skipped.
			if (grupo.get("nome").asText().matches("financeiro|banco|cobrancaeletronica")) {
				for (JsonNode item : grupo.get("itens")) {
					telas.add(new Object[] { item.get("acao").asText() });
				}
			}
		}
		return telas;
	}

	private final String acao;

	public TelasFinanceiroWebTest(String acao) {
		this.acao = acao;
	}

	@Test
	public void abreEConsulta() throws Exception {
		// Failing statuses then return a page instead of throwing, so semErro can report them with
		// the action and page text.
		cliente.getOptions().setThrowExceptionOnFailingStatusCode(false);
		entra();
		HtmlPage tela = abre(acao);
		semErro(tela);
		// The second button is looked up on the page returned by the first click.
		for (String botao : new String[] { "consulta:pesquisar", "consulta:consultar" }) {
			if (tela.getElementById(botao) != null) {
				tela = ((HtmlElement) tela.getElementById(botao)).click();
				assertNotNull(acao + ": " + tela.asNormalizedText(), tela.getElementById("consulta"));
				semErro(tela);
			}
		}
	}

	private void semErro(HtmlPage tela) {
		String texto = tela.asNormalizedText();
		// Fails on any status other than 200, or when the page text contains either error marker.
		assertFalse(acao + ": " + texto, tela.getWebResponse().getStatusCode() != 200 || texto.contains("Erro inesperado")
			|| texto.contains("Exception"));
	}
}
