package com.ats.estoque.view.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;

/**
 * O relatório de entradas e saídas de estoque pelo menu: num período sem acertos de estoque, o diálogo mostra a mensagem
 * do serviço em vez do PDF.
 */
public class RelatorioEntradasSaidasWebTest extends WebTestBase {

	@Test
	public void testPeriodoSemAcertosDaAMensagemDoServico() throws Exception {
		entra();
		HtmlPage pagina = abre("relatorioEntradasSaidas");
		((HtmlInput) pagina.getHtmlElementById("relatorio:periodo_dataInicio")).setValue("01/01/2001");
		((HtmlInput) pagina.getHtmlElementById("relatorio:periodo_dataFinal")).setValue("31/01/2001");
		((HtmlSelect) pagina.getHtmlElementById("relatorio:tipoRelatorio")).setSelectedAttribute(
			"com.ats.estoque.model.pojo.enumeration.TipoRelatorioMovimento:AMBOS", true);
		((HtmlSelect) pagina.getHtmlElementById("relatorio:ordenaProduto")).setSelectedAttribute(
			"com.ats.estoque.model.pojo.enumeration.TipoOrdenacao:CODIGO", true);
		pagina = pagina.getHtmlElementById("relatorio:pdf").click();
		assertTrue(pagina.asNormalizedText(), pagina.getHtmlElementById("relatorio:mensagens").asNormalizedText().contains(
			"Não foram encontradas movimentações de entradas/saídas"));
	}
}
