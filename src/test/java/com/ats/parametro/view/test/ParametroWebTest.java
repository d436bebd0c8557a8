package com.ats.parametro.view.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * The parameter screens, signed in as ADMIN: a value confirmed is there when the screen opens again.
 */
public class ParametroWebTest extends WebTestBase {

	@Test
	public void parametrosGeraisGuardamOValorConfirmado() throws Exception {
		entra();
		HtmlForm form = abre("parametroGeralFatura").getFormByName("parametros");
		HtmlCheckBoxInput cpf = form.getInputByName("parametros:cpfCnpjObrigatorio");
		boolean marcado = !cpf.isChecked();
		cpf.setChecked(marcado);
		HtmlPage depois = form.getInputByName("parametros:confirmar").click();
		System.out.println("GERAL " + depois.asNormalizedText());

		entra();
		HtmlCheckBoxInput reaberto = abre("parametroGeralFatura").getFormByName("parametros")
				.getInputByName("parametros:cpfCnpjObrigatorio");
		assertEquals(marcado, reaberto.isChecked());
	}

	@Test
	public void parametrosDaFilialGuardamOValorConfirmado() throws Exception {
		entra();
		HtmlForm form = abre("parametroPorFilialFatura").getFormByName("parametros");
		String mensagem = "Mensagem " + System.currentTimeMillis() % 1000000;
		form.getInputByName("parametros:msgDominio").setValue(mensagem);
		HtmlPage depois = form.getInputByName("parametros:confirmar").click();
		System.out.println("FILIAL " + depois.asNormalizedText());

		entra();
		HtmlPage reaberta = abre("parametroPorFilialFatura");
		assertTrue(reaberta.asXml(), reaberta.asXml().contains(mensagem));
	}
}
