/*
 * Runs one create, find and edit cycle for each menu action through HtmlUnit. An empty submit must
 * show the field's required message; then a unique value is saved, found by polling the list,
 * changed to the value plus X and found again. Element ids carry the form: prefix, and rows are
 * matched by the exact text of one cell.
 */
package com.ats.caixa.test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import java.util.Arrays;
import java.util.Collection;

import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * Os cadastros de caixa pelo menu (históricos de caixa, subcaixas): inclui um registro, acha-o na lista, altera-o; sem o campo
 * obrigatório, a tela dá a mensagem do campo.
 */
@RunWith(Parameterized.class)
public class CadastrosCaixaWebTest extends WebTestBase {

	/**
	 * Each row gives the action, the field and the empty-field message, and the action also names
	 * the test.
	 */
	@Parameters(name = "{0}")
	public static Collection<Object[]> telas() {
		return Arrays.asList(new Object[][] {
			// ação do menu, campo preenchido e alterado, mensagem do campo obrigatório deixado vazio
			{ "cadastroHistoricoCaixa", "historico", "Historico: may not be null or empty" },
			{ "cadastroSubCaixa", "descricao", "O preenchimento do campo descrição é obrigatório." },
		});
	}

	private final String acao;
	private final String campo;
	private final String mensagemVazio;

	public CadastrosCaixaWebTest(String acao, String campo, String mensagemVazio) {
		this.acao = acao;
		this.campo = campo;
		this.mensagemVazio = mensagemVazio;
	}

	@Test
	public void incluiAchaEAltera() throws Exception {
		// Up to eight digits follow the T and change on every run, so rows left by earlier runs
		// don't match.
		String valor = "T" + System.nanoTime() % 100000000;
		entra();
		HtmlPage dialogo = clica(abre(acao), "incluir");
		if (mensagemVazio != null) {
			// A null message would skip this check. The same dialog is then filled and confirmed.
			assertTrue(clica(dialogo, "confirmar").asNormalizedText().contains(mensagemVazio));
		}
		preenche(dialogo, campo, valor);
		clica(dialogo, "confirmar");

		HtmlPage lista = pesquisa(valor);
		HtmlPage alteracao = ((HtmlAnchor) lista.getFirstByXPath(linha(valor) + "//a[text()='Alterar']")).click();
		preenche(alteracao, campo, valor + "X");
		clica(alteracao, "confirmar");
		assertNotNull(pesquisa(valor + "X"));
	}

	/**
	 * Retries up to 20 times, 500 ms apart, logging in again each time. It throws an
	 * AssertionError if the row never appears, so a page is returned only when it holds the row.
	 */
	private HtmlPage pesquisa(String valor) throws Exception {
		for (int i = 0; i < 20; i++) {
			entra();
			HtmlPage lista = abre(acao);
			if (lista.getElementById("form:stringPesquisa") != null) {
				preenche(lista, "stringPesquisa", valor);
			}
			lista = clica(lista, "pesquisar");
			if (lista.getFirstByXPath(linha(valor)) != null) {
				return lista;
			}
			Thread.sleep(500);
		}
		throw new AssertionError(valor + " não está na lista de " + acao);
	}

	private static String linha(String valor) {
		// Matches only a cell whose trimmed text equals the value, so T123 does not match the
		// edited T123X row.
		return "//table[@id='form:dados']//tr[td[normalize-space(.)='" + valor + "']]";
	}

	private static HtmlPage clica(HtmlPage pagina, String botao) throws Exception {
		return ((HtmlElement) pagina.getElementById("form:" + botao)).click();
	}

	private static void preenche(HtmlPage pagina, String campo, String valor) {
		((HtmlInput) pagina.getElementById("form:" + campo)).setValue(valor);
	}
}
