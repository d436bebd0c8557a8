/*
 * Logs in, opens the label test screen, pastes the same etiqueta1.json that the service test uses,
 * and clicks print. The response must be a PDF, and the text on its first page must show a price
 * and one of the sample product names.
 */
package com.ats.etiqueta.view.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.apache.commons.io.IOUtils;
import org.htmlunit.Page;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlTextArea;
import org.junit.Test;

/**
 * O teste de etiquetas pelo menu: o layout em JSON vira um PDF com as etiquetas de exemplo (descrição, preço).
 */
public class EtiquetaTesteWebTest extends WebTestBase {

	@Test
	public void testImprimeAsEtiquetasDoLayout() throws Exception {
		entra();
		HtmlPage pagina = abre("etiquetaTeste");
		((HtmlTextArea) pagina.getHtmlElementById("etiquetaTeste:jsonEtiqueta")).setText(IOUtils.toString(
			getClass().getResourceAsStream("/com/ats/etiqueta/service/test/resource/etiqueta1.json"), "UTF-8"));
		Page pdf = pagina.getHtmlElementById("etiquetaTeste:imprimir").click();
		// On failure the message is the response body, which shows the page that came back instead
		// of the PDF.
		assertEquals(pdf.getWebResponse().getContentAsString(), "application/pdf", pdf.getWebResponse().getContentType());
		String texto = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getWebResponse().getContentAsStream()), 1);
		// "(?s)" lets "." match line breaks, because the extracted page text spans several lines.
		assertTrue(texto, texto.contains("R$") && texto.matches("(?s).*(Celular|Camisa|Sapato).*"));
	}
}
