/*
 * Logs in, opens the inspection form report from the menu, ticks the vehicle filter and clicks the
 * PDF button. The response must be typed application/pdf, and its first page's text must show the
 * filter echoed as fichaVeiculo true.
 */
package com.ats.ordemservico.view.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.htmlunit.Page;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * A ficha de vistoria pelo menu: a ficha marcada como de veículo sai num PDF que traz essa linha.
 */
public class RelatorioFichaVistoriaWebTest extends WebTestBase {

	@Test
	public void testImprimeAFichaDoFiltro() throws Exception {
		entra();
		HtmlPage pagina = abre("relatorioFichaVistoria");
		((HtmlCheckBoxInput) pagina.getHtmlElementById("relatorio:fichaVeiculo")).setChecked(true);
		Page pdf = pagina.getHtmlElementById("relatorio:pdf").click();
		assertEquals(pdf.getWebResponse().getContentAsString(), "application/pdf", pdf.getWebResponse().getContentType());
		// Only page one is read, so the filter line must print on the first page.
		String texto = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getWebResponse().getContentAsStream()), 1);
		assertTrue(texto, texto.contains("fichaVeiculo true"));
	}
}
