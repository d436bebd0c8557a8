/*
 * Parameterized test that runs once per menu row: it logs in, opens the dialog, types the value
 * into the field, confirms and expects the success text. It then clears the cache, logs in again,
 * reopens the dialog and expects the field to hold that value.
 */
package com.ats.documentofiscal.view.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import java.util.Arrays;
import java.util.Collection;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * Os diálogos de configuração fiscal pelo menu: o valor confirmado é gravado e volta ao reabrir.
 */
@RunWith(Parameterized.class)
public class ConfiguracoesFiscaisWebTest extends WebTestBase {

	@Parameters(name = "{0}")
	public static Collection<Object[]> telas() {
		// The value is drawn from the clock, so a value stored by an earlier run cannot make the
		// reopen check pass. All three rows share it.
		String numero = String.valueOf(100 + System.nanoTime() % 100000);
		return Arrays.asList(new Object[][] {
			// ação do menu, campo, valor
			{ "parameterMarcacaoNFeConfiguracao", "numeroNotaSerieUm", numero },
			{ "certificadoNFeConfiguracao", "alias", "certificado" + numero },
			{ "parametroECFValidacao", "carencia", numero },
		});
	}

	private final String acao;
	private final String campo;
	private final String valor;

	/**
	 * The runner passes each row's three entries in order: action, field, value.
	 */
	public ConfiguracoesFiscaisWebTest(String acao, String campo, String valor) {
		this.acao = acao;
		this.campo = campo;
		this.valor = valor;
	}

	@Test
	public void gravaEMostraAoReabrir() throws Exception {
		entra();
		HtmlPage tela = abre(acao);
		((HtmlInput) tela.getElementById("form:" + campo)).setValue(valor);
		HtmlPage resposta = ((HtmlElement) tela.getElementById("form:confirmar")).click();
		// The whole page text is the failure message, so a failed save shows what came back.
		assertTrue(resposta.asNormalizedText(), resposta.asNormalizedText().contains("Dados atualizados!"));

		// a página da primeira abertura não vem do cache do navegador
		cliente.getCache().clear();
		entra();
		// Reading the reopened field proves the saved value is shown back.
		assertEquals(valor, ((HtmlInput) abre(acao).getElementById("form:" + campo)).getValue());
	}
}
