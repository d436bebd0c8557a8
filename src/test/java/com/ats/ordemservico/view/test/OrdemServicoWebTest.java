package com.ats.ordemservico.view.test;

import static org.junit.Assert.assertTrue;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * A ordem de serviço de veículo com dois produtos: sem dados, a mensagem da regra; com o cliente, o vendedor, o mecânico,
 * o veículo e os itens, incluída (os itens tomam a linha da tabela de preço da OS), achada na lista pelo cliente e alterada.
 */
public class OrdemServicoWebTest extends OrdemServicoWebTestBase {

	@Test
	public void ordemServicoComDoisItens() throws Exception {
		ordemServico();
		HtmlPage dialogo = alteraDaLista();
		assertTrue(dialogo.asNormalizedText(), dialogo.getHtmlElementById("manutencao:itens").asNormalizedText().contains(codigos[1]));
		preencheFormulario(dialogo, "manutencao:", "nomeMotorista=OUTRO " + N);
		dialogo = dialogo.getHtmlElementById("manutencao:confirmar").click();
		assertTrue(dialogo.asNormalizedText(), dialogo.getElementById("manutencao:mensagens") == null
			|| dialogo.getHtmlElementById("manutencao:mensagens").asNormalizedText().isEmpty());
		dialogo = alteraDaLista();
		assertTrue(dialogo.asNormalizedText(), dialogo.getHtmlElementById("manutencao:nomeMotorista").getAttribute("value").equals("OUTRO " + N));
	}

	/** Abre pela lista o diálogo de alteração da OS do cliente do teste. */
	private HtmlPage alteraDaLista() throws Exception {
		cliente.getPage(url("principal.ats"));
		HtmlPage lista = abre("cadastroOrdemServico").getHtmlElementById("consulta:pesquisar").click();
		for (HtmlElement linha : lista.getHtmlElementById("consulta:dados").getElementsByTagName("tr")) {
			if (linha.asNormalizedText().contains("CLIENTE OS" + N)) {
				for (HtmlElement link : linha.getElementsByTagName("a")) {
					if (link.getId().endsWith(":alterar")) {
						return link.click();
					}
				}
			}
		}
		throw new AssertionError("Sem a OS do CLIENTE OS" + N + ": " + lista.asNormalizedText());
	}
}
