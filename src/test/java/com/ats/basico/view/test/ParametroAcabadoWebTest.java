package com.ats.basico.view.test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * Os parâmetros dos produtos acabados: marcada pela tela a obrigação da referência do fabricante, o
 * cadastro de produtos acabados a cobra; desmarcada, não.
 */
public class ParametroAcabadoWebTest extends WebTestBase {

	@Test
	public void referenciaDoFabricanteSoObrigatoriaQuandoMarcada() throws Exception {
		entra();
		try {
			assertTrue(mensagemAoIncluir(true).contains("Ref. Fabricante"));
		} finally {
			assertFalse(mensagemAoIncluir(false).contains("Ref. Fabricante"));
		}
	}

	/** Grava o parâmetro pela tela e devolve as mensagens da inclusão de um produto sem referência do fabricante. */
	private String mensagemAoIncluir(boolean obrigar) throws Exception {
		cliente.getPage(url("principal.ats"));
		HtmlPage configuracao = abre("configuracaoProdutoAcabado");
		((HtmlCheckBoxInput) configuracao.getHtmlElementById("configuracao:obrigarRefFabrEfornec")).setChecked(obrigar);
		configuracao = configuracao.getHtmlElementById("configuracao:confirmar").click();
		assertTrue(configuracao.asNormalizedText(), configuracao.getHtmlElementById("configuracao:mensagens").asNormalizedText().isEmpty());
		cliente.getPage(url("principal.ats"));
		HtmlPage dialogo = abre("cadastroAcabado").getHtmlElementById("pesquisa:incluir").click();
		return ((HtmlPage) dialogo.getHtmlElementById("manutencao:confirmar").click()).getHtmlElementById("manutencao:mensagens").asNormalizedText();
	}
}
