package com.ats.telefonia.view.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * O cadastro de tipos de preço da telefonia: o nome vazio dá a mensagem da tela; com o nome, o tipo é gravado e a
 * pesquisa o lista.
 */
public class CadastroTelefoniaWebTest extends WebTestBase {

	@Test
	public void incluiTipoDePreco() throws Exception {
		entra();
		String codigo = "TP" + System.nanoTime() % 100000000;
		HtmlPage dialogo = abre("cadastroTipoPreco").getHtmlElementById("consulta:incluir").click();
		HtmlPage resposta = confirma(dialogo, codigo, "");
		assertTrue(resposta.asNormalizedText(), resposta.asNormalizedText().contains("Nome: "));
		confirma(resposta, codigo, "Preço " + codigo);
		// a pesquisa sem índice não sabe o total: a lista mostra as linhas até a última
		cliente.getPage(url("principal.ats"));
		HtmlForm pesquisa = abre("cadastroTipoPreco").getFormByName("consulta");
		pesquisa.getInputByName("consulta:pesquisa").setValue(codigo);
		HtmlPage lista = pesquisa.getInputByName("consulta:pesquisar").click();
		assertTrue(lista.asNormalizedText(), lista.asNormalizedText().contains("Preço " + codigo));
	}

	private static HtmlPage confirma(HtmlPage dialogo, String codigo, String nome) throws Exception {
		HtmlForm form = dialogo.getFormByName("manutencao");
		form.getInputByName("manutencao:codigoOficial").setValue(codigo);
		form.getInputByName("manutencao:nome").setValue(nome);
		return form.getInputByName("manutencao:confirmar").click();
	}
}
