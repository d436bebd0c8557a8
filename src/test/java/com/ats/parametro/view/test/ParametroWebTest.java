/*
 * Drives the general parameter screens through the browser session that WebTestBase keeps. Each
 * test signs in with entra(), opens an outcome with abre(), edits form fields and clicks confirm,
 * then reads the page that comes back. The second test first creates a cost price formula under a
 * nearly unique name, so the select on the configuration screen has a known option to pick and
 * then read back.
 */
package com.ats.parametro.view.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.htmlunit.html.HtmlTextArea;
import org.junit.Test;

/**
 * The general parameters, signed in as ADMIN: a value changed and confirmed is saved; the cost price formula picked
 * on "Custo geral e fórmula de preço de custo" is saved.
 */
public class ParametroWebTest extends WebTestBase {

	@Test
	public void parametrosGeraisSalvamOValorConfirmado() throws Exception {
		entra();
		HtmlForm form = abre("parametroGeralFatura").getFormByName("parametros");
		HtmlCheckBoxInput cpf = form.getInputByName("parametros:cpfCnpjObrigatorio");
		// Inverting the current state means the submit always carries a change, whatever the
		// database held before; the test never restores it.
		cpf.setChecked(!cpf.isChecked());
		HtmlPage depois = form.getInputByName("parametros:confirmar").click();
		assertTrue(depois.asNormalizedText(), depois.asNormalizedText().contains("Dados atualizados!"));
	}

	@Test
	public void formulaDePrecoDeCustoEscolhidaEGravada() throws Exception {
		// The remainder by 100000 keeps the suffix short; a reading ending in 7123456 gives 23456,
		// so reruns on the same database rarely repeat a name.
		String nome = "FORMULA CUSTO " + System.nanoTime() % 100000;
		entra();
		HtmlPage dialogo = abre("cadastroFormula").getHtmlElementById("pesquisa:incluir").click();
		preencheFormulario(dialogo, "manutencao:", "nome=" + nome, "tipo=Preço de custo");
		((HtmlTextArea) dialogo.getHtmlElementById("manutencao:formula")).setText("1 + 1");
		dialogo.getHtmlElementById("manutencao:confirmar").click();
		// Returning to principal.ats before each abre starts the next screen from the main page
		// rather than from the dialog's response.
		cliente.getPage(url("principal.ats"));
		HtmlPage tela = abre("parametroGeralFaturaConfiguration");
		preencheFormulario(tela, "parametros:", "formulaPrecoCusto=" + nome);
		HtmlPage depois = tela.getHtmlElementById("parametros:confirmar").click();
		// An empty messages area is the success check; any validation message makes it non-empty
		// and the whole page text is shown on failure.
		assertTrue(depois.asNormalizedText(), depois.getHtmlElementById("parametros:mensagens").asNormalizedText().isEmpty());
		cliente.getPage(url("principal.ats"));
		// Reopening the screen reads the choice back from what was stored, not from the form that
		// was just submitted.
		HtmlSelect formula = abre("parametroGeralFaturaConfiguration").getHtmlElementById("parametros:formulaPrecoCusto");
		assertEquals(nome, formula.getSelectedOptions().get(0).asNormalizedText());
	}
}
