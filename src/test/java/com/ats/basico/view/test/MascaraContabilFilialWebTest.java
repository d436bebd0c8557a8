package com.ats.basico.view.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ats.framework.test.web.WebTestBase;

import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * A máscara contábil da filial 001 pela tela: só se escolhem as filiais ainda sem máscara (a de uma
 * execução anterior é excluída pelo link da lista), uma máscara fora do padrão "#.##" é recusada com a
 * mensagem da tela, a certa é gravada, achada na lista e alterada.
 */
public class MascaraContabilFilialWebTest extends WebTestBase {

	@Test
	public void incluiAchaAltera() throws Exception {
		entra();
		HtmlElement anterior = linha("001");
		if (anterior != null) {
			anterior.getElementsByTagName("a").get(2).click();
		}

		cliente.getPage(url("principal.ats"));
		HtmlPage dialogo = abre("cadastroConfContabilFilial").getHtmlElementById("pesquisa:incluir").click();
		preencheFormulario(dialogo, "manutencao:", "filial=001 - Loja Exemplo", "mascaraContabil=###");
		assertFalse(mensagens(dialogo = dialogo.getHtmlElementById("manutencao:confirmar").click()).isEmpty());
		preencheFormulario(dialogo, "manutencao:", "mascaraContabil=#.##");
		assertEquals("", mensagens(dialogo.getHtmlElementById("manutencao:confirmar").click()));

		dialogo = linha("001").getElementsByTagName("a").get(1).click();
		preencheFormulario(dialogo, "manutencao:", "mascaraContabil=#.##.###");
		assertEquals("", mensagens(dialogo.getHtmlElementById("manutencao:confirmar").click()));
		assertEquals("#.##.###", linha("001").getElementsByTagName("td").get(2).asNormalizedText());
	}

	/** Uma alteração para uma máscara fora do padrão é recusada com a mensagem da tela e não é gravada. */
	@Test
	public void recusaAlteracaoInvalida() throws Exception {
		entra();
		if (linha("001") == null) {
			cliente.getPage(url("principal.ats"));
			HtmlPage dialogo = abre("cadastroConfContabilFilial").getHtmlElementById("pesquisa:incluir").click();
			preencheFormulario(dialogo, "manutencao:", "filial=001 - Loja Exemplo", "mascaraContabil=#.##");
			assertEquals("", mensagens(dialogo.getHtmlElementById("manutencao:confirmar").click()));
		}
		String mascara = linha("001").getElementsByTagName("td").get(2).asNormalizedText();
		HtmlPage dialogo = linha("001").getElementsByTagName("a").get(1).click();
		preencheFormulario(dialogo, "manutencao:", "mascaraContabil=###");
		assertFalse(mensagens(dialogo.getHtmlElementById("manutencao:confirmar").click()).isEmpty());
		assertEquals(mascara, linha("001").getElementsByTagName("td").get(2).asNormalizedText());
	}

	/** A linha da filial na lista da tela, aberta de novo pelo menu, ou null. */
	private HtmlElement linha(String filial) throws Exception {
		cliente.getPage(url("principal.ats"));
		HtmlPage pesquisa = abre("cadastroConfContabilFilial").getHtmlElementById("pesquisa:pesquisar").click();
		for (HtmlElement linha : pesquisa.getHtmlElementById("pesquisa:dados").getElementsByTagName("tr")) {
			if (!linha.getElementsByTagName("td").isEmpty() && linha.getElementsByTagName("td").get(0).asNormalizedText().equals(filial)) {
				return linha;
			}
		}
		return null;
	}

	private static String mensagens(HtmlPage pagina) {
		DomElement mensagens = pagina.getElementById("manutencao:mensagens");
		return mensagens == null ? "" : mensagens.asNormalizedText();
	}
}
