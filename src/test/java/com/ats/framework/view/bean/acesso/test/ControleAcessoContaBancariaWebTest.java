/*
 * Gives ADMIN access to a bank account that the test creates first. inclui fills and confirms each
 * screen's inclusion dialog from pairs of field id and value, in the needed order: bank, then
 * agency, then account. Each later record picks the previous one by its name. linhaDaConta then
 * finds the account's row on the access-control screen; the test opens its Alterar dialog and
 * ticks ADMIN. After saving, the row is read again and must mention ADMIN.
 */
package com.ats.framework.view.bean.acesso.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;

/**
 * The access control of the bank accounts, signed in as ADMIN: the account the test includes (with
 * its bank and agency) gets its record, which the screen lists; giving ADMIN the access there shows
 * ADMIN among the account's users.
 */
public class ControleAcessoContaBancariaWebTest extends WebTestBase {

	@Test
	public void daOAcessoDaContaIncluidaAoAdministrador() throws Exception {
		// With a non-negative nanoTime this is 10000 plus a remainder below 90000, e.g. a
		// remainder of 345 gives "10345", and it serves as agency code and account number.
		String n = String.valueOf(10000 + System.nanoTime() % 90000);
		inclui("cadastroBanco", "nome", "BANCO CA " + n, "codigo", codigoBancoLivre());
		inclui("cadastroAgenciaBancaria", "nome", "AGENCIA CA " + n, "codigo", n, "dv", "1", "banco", "BANCO CA " + n);
		inclui("cadastroContaBancaria", "numero", n, "agenciaBancaria", "AGENCIA CA " + n);

		HtmlAnchor alterar = null;
		// The row's links are scanned for the text Alterar; if there are several, the last one is
		// used.
		for (HtmlElement link : linhaDaConta(n).getElementsByTagName("a")) {
			if ("Alterar".equals(link.asNormalizedText())) {
				alterar = (HtmlAnchor) link;
			}
		}
		HtmlForm form = alterar.<HtmlPage>click().getFormByName("manutencao");
		for (HtmlElement caixa : form.getElementsByAttribute("input", "name", "manutencao:usuarios")) {
			if ("ADMIN".equals(caixa.getAttribute("value"))) {
				((HtmlCheckBoxInput) caixa).setChecked(true);
			}
		}
		form.getInputByName("manutencao:confirmar").click();

		// The row is read again through a fresh sign-in and search, so it reflects the saved
		// access.
		String linha = linhaDaConta(n).asNormalizedText();
		assertTrue(linha, linha.contains("ADMIN"));
	}

	/**
	 * Lists every record with an empty search and returns the first row of pesquisa:dados whose
	 * text starts with the account number; with no such row it fails with the page text.
	 */
	private DomElement linhaDaConta(String numero) throws Exception {
		entra();
		HtmlPage lista = abre("cadastroControleAcessoContaBancaria").getFormByName("pesquisa").getInputByName("pesquisa:pesquisar").click();
		for (DomElement linha : lista.getElementById("pesquisa:dados").getElementsByTagName("tr")) {
			if (linha.asNormalizedText().startsWith(numero)) {
				return linha;
			}
		}
		throw new AssertionError(lista.asNormalizedText());
	}

	private void inclui(String acao, String... campos) throws Exception {
		entra();
		HtmlForm form = abre(acao).getFormByName("pesquisa").getInputByName("pesquisa:incluir").<HtmlPage>click()
				.getFormByName("manutencao");
		// The varargs are read in pairs: campos[i] is the field id after "manutencao:", and
		// campos[i + 1] is its value.
		for (int i = 0; i < campos.length; i += 2) {
			// The element is looked up by id on the form's page so that a select is told apart
			// from a text input.
			DomElement campo = ((HtmlPage) form.getPage()).getElementById("manutencao:" + campos[i]);
			// A select gets the option whose visible text is the value, such as the bank or agency
			// name included just before.
			if (campo instanceof HtmlSelect) {
				((HtmlSelect) campo).getOptionByText(campos[i + 1]).setSelected(true);
			} else {
				form.getInputByName("manutencao:" + campos[i]).setValue(campos[i + 1]);
			}
		}
		form.getInputByName("manutencao:confirmar").click();
	}
}
