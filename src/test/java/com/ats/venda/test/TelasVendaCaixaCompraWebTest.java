package com.ats.venda.test;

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
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * Cada tela dos grupos de menu Vendas, Caixa e Compras abre pelo seu item de menu e, nas que
 * pesquisam, lista sem erro (com a primeira opção de cada combo escolhida) e imprime as linhas listadas.
 */
@RunWith(Parameterized.class)
public class TelasVendaCaixaCompraWebTest extends WebTestBase {

	@Parameters(name = "{0}")
	public static Collection<Object[]> telas() throws Exception {
		Collection<Object[]> telas = new ArrayList<Object[]>();
		for (JsonNode grupo : new ObjectMapper().readTree(new File("src/main/resources/menu/menuV2.json")).get("itens")) {
			if (grupo.get("nome").asText().matches("menu(Venda|Caixa|Compra)")) {
				for (JsonNode item : grupo.get("itens")) {
					telas.add(new Object[] { item.get("acao").asText() });
				}
			}
		}
		return telas;
	}

	private final String acao;

	public TelasVendaCaixaCompraWebTest(String acao) {
		this.acao = acao;
	}

	@Test
	public void abreEPesquisa() throws Exception {
		entra();
		HtmlPage tela = abre(acao);
		assertNotNull(acao, tela.getElementById("form"));
		HtmlElement botao = (HtmlElement) tela.getElementById("form:pesquisar");
		if (botao != null) {
			for (Object elemento : tela.getByXPath("//form[@id='form']//select")) {
				HtmlSelect combo = (HtmlSelect) elemento;
				if (combo.getOptionSize() > 1) {
					combo.setSelectedIndex(1);
				}
			}
			tela = botao.click();
			assertNotNull(acao, tela.getElementById("form"));
			assertFalse(acao + ": " + tela.asNormalizedText(), tela.asNormalizedText().contains("Erro inesperado"));
			HtmlElement imprimir = (HtmlElement) tela.getElementById("form:imprimir");
			if (imprimir != null && !imprimir.hasAttribute("disabled")) {
				// o PDF das linhas listadas ou a mensagem da tela; um erro do servidor (HTTP 500) lança a exceção
				imprimir.click();
			}
		}
	}
}
