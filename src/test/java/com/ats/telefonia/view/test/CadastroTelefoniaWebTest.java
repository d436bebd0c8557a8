package com.ats.telefonia.view.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * O cadastro de tipos de preço da telefonia: inclui, acha na lista, altera; o nome vazio dá a mensagem da tela.
 */
public class CadastroTelefoniaWebTest extends WebTestBase {

	@Test
	public void incluiAchaEAlteraTipoDePreco() throws Exception {
		entra();
		String codigo = "TP" + System.nanoTime() % 100000000;
		HtmlPage dialogo = abre("cadastroTipoPreco").getHtmlElementById("consulta:incluir").click();
		HtmlPage resposta = confirma(dialogo, codigo, "");
		assertTrue(resposta.asNormalizedText(), resposta.asNormalizedText().toLowerCase().contains("nome"));
		resposta = confirma(resposta, codigo, "Preço " + codigo);

		HtmlPage consulta = pesquisa(codigo);
		assertTrue(consulta.asNormalizedText(), consulta.asNormalizedText().contains("Preço " + codigo));

		HtmlPage alteracao = null;
		for (HtmlAnchor link : consulta.getAnchors()) {
			if ("Alterar".equals(link.getTextContent())) {
				alteracao = link.click();
				break;
			}
		}
		HtmlForm form = alteracao.getFormByName("manutencao");
		form.getInputByName("manutencao:nome").setValue("Alterado " + codigo);
		form.getInputByName("manutencao:alterar").click();
		consulta = pesquisa(codigo);
		assertTrue(consulta.asNormalizedText(), consulta.asNormalizedText().contains("Alterado " + codigo));
	}

	private HtmlPage pesquisa(String texto) throws Exception {
		entra();
		HtmlForm form = abre("cadastroTipoPreco").getFormByName("consulta");
		form.getInputByName("consulta:pesquisa").setValue(texto);
		return form.getInputByName("consulta:pesquisar").click();
	}

	private static HtmlPage confirma(HtmlPage dialogo, String codigo, String nome) throws Exception {
		HtmlForm form = dialogo.getFormByName("manutencao");
		form.getInputByName("manutencao:codigoOficial").setValue(codigo);
		form.getInputByName("manutencao:nome").setValue(nome);
		return form.getInputByName("manutencao:confirmar").click();
	}
}
