/*
 * Drives the defect screens through the browser client after entra logs in. incluindo opens a menu
 * action's list, clicks its include button and fills the name, and confirma submits it and accepts
 * a cleared or absent name field as success; inclui chains the two. The test creates brand,
 * category and model first so that the model can be picked in the defect form. It then uses lista,
 * which retries the search because a saved record can take a moment to show, to reopen the defect
 * and rename it.
 */
package com.ats.ordemservico.view.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;

/**
 * Defeitos e causas pelo menu, com a marca, a categoria e o modelo que o defeito pede, cada um incluído pela sua tela:
 * sem causa o defeito dá a mensagem da regra; com duas causas incluídas na tabela do diálogo e o modelo escolhido é
 * incluído, achado na lista (a pesquisa lê o índice) e alterado.
 */
public class DefeitoECausaWebTest extends WebTestBase {

	@Test
	public void testIncluiComDuasCausasAchaEAltera() throws Exception {
		// Six digits of the nano clock, e.g. 1234987654 gives 987654, so repeated runs rarely
		// clash on names.
		String sufixo = String.valueOf(System.nanoTime() % 1000000);
		entra();
		inclui("cadastroMarca", "MARCA" + sufixo);
		inclui("cadastroCategoria", "CATEGORIA" + sufixo);
		HtmlPage modelo = incluindo("cadastroModelo", "MODELO" + sufixo);
		((HtmlSelect) modelo.getHtmlElementById("manutencao:marca")).getOptionByText("MARCA" + sufixo).setSelected(true);
		((HtmlSelect) modelo.getHtmlElementById("manutencao:categoria")).getOptionByText("CATEGORIA" + sufixo).setSelected(true);
		confirma(modelo);

		HtmlPage pagina = incluindo("cadastroDefeitoECausa", "DEFEITO" + sufixo);
		((HtmlSelect) pagina.getHtmlElementById("manutencao:modelos")).getOptionByText("MODELO" + sufixo).setSelected(true);
		// Submitted before any cause is added, so the form must answer with the rule's message.
		pagina = pagina.getHtmlElementById("manutencao:confirmar").click();
		assertTrue(pagina.asNormalizedText(), pagina.asNormalizedText().contains("pelo menos uma causa"));
		for (String causa : new String[] { "CAUSAA" + sufixo, "CAUSAB" + sufixo }) {
			((HtmlInput) pagina.getHtmlElementById("manutencao:causa_nome")).setValue(causa);
			// Each click adds the typed cause to the dialog's table, and the page it returns
			// replaces the old one before the next cause is typed.
			pagina = pagina.getHtmlElementById("manutencao:incluirCausa").click();
		}
		assertTrue(pagina.asNormalizedText(), pagina.asNormalizedText().contains("CAUSAB" + sufixo));
		confirma(pagina);

		pagina = lista("cadastroDefeitoECausa", "DEFEITO" + sufixo).click();
		assertTrue(pagina.asNormalizedText(), pagina.asNormalizedText().contains("CAUSAA" + sufixo));
		((HtmlInput) pagina.getHtmlElementById("manutencao:nome")).setValue("DEFEITO" + sufixo + "X");
		pagina = pagina.getHtmlElementById("manutencao:confirmar").click();
		lista("cadastroDefeitoECausa", "DEFEITO" + sufixo + "X");
	}

	private void inclui(String acao, String nome) throws Exception {
		confirma(incluindo(acao, nome));
	}

	private HtmlPage incluindo(String acao, String nome) throws Exception {
		cliente.getPage(url("principal.ats"));
		HtmlPage lista = abre(acao);
		// The include button's id takes the first form's id as its prefix, so the same code works
		// for list forms with other ids.
		HtmlPage pagina = lista.getHtmlElementById(lista.getForms().get(0).getId() + ":incluir").click();
		((HtmlInput) pagina.getHtmlElementById("manutencao:nome")).setValue(nome);
		if (pagina.getElementById("manutencao:ativo") != null) {
			((HtmlCheckBoxInput) pagina.getHtmlElementById("manutencao:ativo")).setChecked(true);
		}
		return pagina;
	}

	private static void confirma(HtmlPage pagina) throws Exception {
		HtmlPage resposta = pagina.getHtmlElementById("manutencao:confirmar").click();
		// incluído, o diálogo volta vazio (ou a tela volta à lista) sem mensagem
		assertTrue(resposta.asNormalizedText(), resposta.getElementById("manutencao:nome") == null
			|| ((HtmlInput) resposta.getHtmlElementById("manutencao:nome")).getValue().isEmpty());
	}

	private HtmlAnchor lista(String acao, String texto) throws Exception {
		for (int tentativa = 0; tentativa < 30; tentativa++) {
			cliente.getPage(url("principal.ats"));
			HtmlPage pagina = abre(acao);
			((HtmlInput) pagina.getHtmlElementById("consulta:pesquisa")).setValue(texto);
			pagina = pagina.getHtmlElementById("consulta:pesquisar").click();
			for (HtmlAnchor link : pagina.getAnchors()) {
				// The tab marks the end of the cell, so a search for DEFEITO123 skips a row
				// holding DEFEITO123X.
				if (link.getId().endsWith(":alterar") && link.getEnclosingElement("tr").asNormalizedText().contains(texto + "\t")) {
					return link;
				}
			}
			// Up to 30 tries 300 ms apart, about nine seconds in all, before the failure below.
			Thread.sleep(300);
		}
		throw new AssertionError("Sem a linha " + texto);
	}
}
