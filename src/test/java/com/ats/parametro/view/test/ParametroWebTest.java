package com.ats.parametro.view.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * The general parameters, signed in as ADMIN: a value changed and confirmed is saved.
 */
public class ParametroWebTest extends WebTestBase {

	@Test
	public void parametrosGeraisSalvamOValorConfirmado() throws Exception {
		entra();
		HtmlForm form = abre("parametroGeralFatura").getFormByName("parametros");
		HtmlCheckBoxInput cpf = form.getInputByName("parametros:cpfCnpjObrigatorio");
		cpf.setChecked(!cpf.isChecked());
		HtmlPage depois = form.getInputByName("parametros:confirmar").click();
		assertTrue(depois.asNormalizedText(), depois.asNormalizedText().contains("Dados atualizados!"));
	}
}
