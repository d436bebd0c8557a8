/*
 * Runs one test per row of the parameter table; each row names a screen action, the name of that
 * screen's user checkbox group, and whether its form has a branch select. The test clicks include
 * on the screen's search form to get the maintenance form, picks branch 001 when the row asks for
 * it, and ticks the ADMIN checkboxes in the group. It then confirms, reopens the screen, runs the
 * search, and expects ADMIN in the results table.
 */
package com.ats.framework.view.bean.acesso.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import java.util.Arrays;
import java.util.Collection;

import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * The access control screens, signed in as ADMIN: a record that gives ADMIN the access, included
 * through the dialog, is found in the list with ADMIN among its users.
 */
@RunWith(Parameterized.class)
public class ControleAcessoWebTest extends WebTestBase {

	/**
	 * The name pattern {0} labels each run with its action, for example cadastroControleAcessoPDV.
	 */
	@Parameters(name = "{0}")
	public static Collection<Object[]> telas() {
		// Only the cadastroControleAcessoOrdemCompra row sets filial to true, so only that form
		// gets its manutencao:filial select set.
		return Arrays.asList(new Object[][] {
				{ "cadastroControleAcessoEtiqueta", "usuariosAcessoEtiqueta", false },
				{ "cadastroControleAcessoPDV", "usuariosRentabilidade", false },
				{ "cadastroControleAcessoOrdemCompra", "usuarios", true } });
	}

	private final String acao;
	private final String usuarios;
	private final boolean filial;

	public ControleAcessoWebTest(String acao, String usuarios, boolean filial) {
		this.acao = acao;
		this.usuarios = usuarios;
		this.filial = filial;
	}

	@Test
	public void incluiOAcessoDoAdministradorEEncontraNaLista() throws Exception {
		entra();
		HtmlForm form = abre(acao).getFormByName("pesquisa").getInputByName("pesquisa:incluir").<HtmlPage>click()
				.getFormByName("manutencao");
		if (filial) {
			form.getSelectByName("manutencao:filial").setSelectedAttribute("001", true);
		}
		// The checkboxes in a group share one name, so all of them are fetched by that name and
		// only those whose value is ADMIN are ticked; if none match, nothing is ticked and the
		// final assertion fails.
		for (HtmlElement caixa : form.getElementsByAttribute("input", "name", "manutencao:" + usuarios)) {
			if ("ADMIN".equals(caixa.getAttribute("value"))) {
				((HtmlCheckBoxInput) caixa).setChecked(true);
			}
		}
		form.getInputByName("manutencao:confirmar").click();

		entra();
		HtmlPage lista = abre(acao).getFormByName("pesquisa").getInputByName("pesquisa:pesquisar").click();
		// The whole page text is the assertion message, so a failing run shows what the list page
		// rendered.
		assertTrue(lista.asNormalizedText(), lista.getElementById("pesquisa:dados").asNormalizedText().contains("ADMIN"));
	}
}
