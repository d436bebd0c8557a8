/*
 * Runs one include, find and alter scenario for each cadastro screen listed in telas. Each row
 * gives the action, the id of the text field the screen requires, and a flat array of extra field
 * id and value pairs. The test drives HtmlUnit through element ids under the "consulta:" and
 * "manutencao:" forms, with lista retrying the search until the results table shows the row that
 * linha looks for.
 */
package com.ats.ordemservico.view.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import java.util.Arrays;
import java.util.Collection;

import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.htmlunit.html.HtmlTableRow;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * Os cadastros de ordem de serviço pelo menu: o nome obrigatório vazio dá a mensagem da tela; inclui um registro, acha-o
 * na lista (a pesquisa lê o índice, que o ElasticSearch expõe em até um segundo) e o altera.
 */
@RunWith(Parameterized.class)
public class CadastrosOrdemServicoEstoqueWebTest extends WebTestBase {

	/**
	 * The "{0}" pattern names each run after its action.
	 */
	@Parameters(name = "{0}")
	public static Collection<Object[]> telas() {
		// setSelectedAttribute picks an option by its value, so the intervention type is given as
		// the option value the screen renders: the enum class name and constant.
		return Arrays.asList(new Object[][] {
			{ "cadastroCategoria", "nome", new String[] { "ativo", "true" } },
			{ "cadastroPrisma", "nome", new String[] { "ativo", "true" } },
			{ "cadastroCheckOut", "nome", new String[0] },
			{ "cadastroIntervencao", "nome", new String[] { "tipoIntervencao", "com.ats.ordemservico.model.pojo.enumeration.TipoIntervencao:RECUSA" } },
			{ "cadastroCausaInventario", "descricao", new String[0] },
		});
	}

	private final String acao;
	private final String campoTexto;
	private final String[] outrosCampos;

	public CadastrosOrdemServicoEstoqueWebTest(String acao, String campoTexto, String[] outrosCampos) {
		this.acao = acao;
		this.campoTexto = campoTexto;
		this.outrosCampos = outrosCampos;
	}

	@Test
	public void testIncluiAchaEAltera() throws Exception {
		// Every action begins with "cadastro" (8 characters), so substring(8, 12) takes the next
		// four letters, for example "Pris" from "cadastroPrisma", giving a name such as
		// "TPris12345"; the remainder keeps the suffix to at most five digits.
		String nome = "T" + acao.substring(8, 12) + System.nanoTime() % 100000;
		entra();
		HtmlPage pagina = clica(abre(acao), "consulta:incluir");
		// Confirming the empty form first checks the required-field message before anything is
		// filled in.
		pagina = clica(pagina, "manutencao:confirmar");
		assertTrue(pagina.asNormalizedText(), pagina.getElementById("manutencao:mensagens").asNormalizedText().contains("é obrigatório"));
		define(pagina, campoTexto, nome);
		// Steps by two because outrosCampos holds id, value pairs.
		for (int i = 0; i < outrosCampos.length; i += 2) {
			define(pagina, outrosCampos[i], outrosCampos[i + 1]);
		}
		pagina = clica(pagina, "manutencao:confirmar");
		// incluído, o diálogo volta vazio para a próxima inclusão
		assertTrue(pagina.asNormalizedText(), ((HtmlInput) pagina.getElementById("manutencao:" + campoTexto)).getValue().isEmpty());

		pagina = clicaNaLinha(lista(nome), nome, "alterar");
		define(pagina, campoTexto, nome + "X");
		pagina = clica(pagina, "manutencao:confirmar");
		// Finding an alterar link on a row that holds the new name shows the change was saved.
		assertTrue(linha(lista(nome + "X"), nome + "X", "alterar") != null);
	}

	private HtmlPage lista(String texto) throws Exception {
		cliente.getPage(url("principal.ats"));
		HtmlPage pagina = abre(acao);
		((HtmlInput) pagina.getElementById("consulta:pesquisa")).setValue(texto);
		// Up to 30 tries 300 ms apart, about nine seconds. The first check runs on the freshly
		// opened screen, before any search. If the row never shows, the last page is returned, and
		// clicaNaLinha or the caller's null check then fails.
		for (int tentativa = 0; tentativa < 30 && linha(pagina, texto, "alterar") == null; tentativa++) {
			Thread.sleep(300);
			pagina = clica(pagina, "consulta:pesquisar");
		}
		return pagina;
	}

	private static void define(HtmlPage pagina, String campo, String valor) {
		HtmlElement el = pagina.getHtmlElementById("manutencao:" + campo);
		// The element type decides how the value is applied: an option value for a select, "true"
		// or "false" for a checkbox, plain text for any other input.
		if (el instanceof HtmlSelect) {
			((HtmlSelect) el).setSelectedAttribute(valor, true);
		} else if ("checkbox".equals(el.getAttribute("type"))) {
			((HtmlInput) el).setChecked(Boolean.parseBoolean(valor));
		} else {
			((HtmlInput) el).setValue(valor);
		}
	}

	private static HtmlPage clica(HtmlPage pagina, String id) throws Exception {
		return pagina.getHtmlElementById(id).click();
	}

	private static HtmlPage clicaNaLinha(HtmlPage pagina, String texto, String acao) throws Exception {
		HtmlAnchor link = linha(pagina, texto, acao);
		if (link == null) {
			throw new AssertionError("Sem a linha " + texto + ": " + pagina.asNormalizedText());
		}
		return link.click();
	}

	private static HtmlAnchor linha(HtmlPage pagina, String texto, String acao) {
		for (HtmlAnchor link : pagina.getAnchors()) {
			// Requiring a tab after the text matches the whole cell, so a search for "TPris1" does
			// not match a row with "TPris12"; it also means the searched cell must have another
			// cell after it in the row.
			if (link.getId().endsWith(":" + acao) && ((HtmlTableRow) link.getEnclosingElement("tr")).asNormalizedText().contains(texto + "\t")) {
				return link;
			}
		}
		// Returning null lets lista keep retrying and lets clicaNaLinha report the page text.
		return null;
	}
}
