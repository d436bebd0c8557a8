package com.ats.jnfe.danfe.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.Inflater;

import org.htmlunit.Page;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;

/** A carta de correção impressa pela tela traz a nota e o motivo que o teste informou. */
public class CartaCorrecaoImpressaoWebTest extends WebTestBase {

	@Test
	public void pdfTrazNotaEMotivo() throws Exception {
		String numeroNota = String.valueOf(System.nanoTime() % 100000000);
		entra();
		HtmlPage dialogo = abre("cartaCorrecaoImpressao");
		HtmlSelect pessoa = (HtmlSelect) dialogo.getElementById("form:pessoa");
		pessoa.setSelectedAttribute(pessoa.getOption(1), true);
		((HtmlInput) dialogo.getElementById("form:numeroNota")).setValue(numeroNota);
		((HtmlInput) dialogo.getElementById("form:motivo")).setValue("Motivo " + numeroNota);
		Page pdf = ((HtmlElement) dialogo.getElementById("form:exibirPDF")).click();

		byte[] bytes = pdf.getWebResponse().getContentAsStream().readAllBytes();
		assertEquals(new String(bytes, StandardCharsets.ISO_8859_1), "application/pdf", pdf.getWebResponse().getContentType());
		String texto = texto(bytes);
		assertTrue(texto.contains(numeroNota));
		assertTrue(texto.contains("Motivo " + numeroNota));
	}

	/** O texto do PDF: o arquivo com os seus fluxos comprimidos abertos. */
	private static String texto(byte[] pdf) throws Exception {
		String bruto = new String(pdf, StandardCharsets.ISO_8859_1);
		StringBuilder texto = new StringBuilder(bruto);
		for (int inicio = bruto.indexOf("stream\n"); inicio >= 0; inicio = bruto.indexOf("stream\n", inicio + 1)) {
			Inflater inflater = new Inflater();
			inflater.setInput(pdf, inicio + 7, pdf.length - inicio - 7);
			ByteArrayOutputStream saida = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			try {
				for (int lidos; !inflater.finished() && (lidos = inflater.inflate(buffer)) > 0;) {
					saida.write(buffer, 0, lidos);
				}
			} catch (java.util.zip.DataFormatException e) {
				// fluxo não comprimido
			}
			texto.append(new String(saida.toByteArray(), StandardCharsets.ISO_8859_1));
		}
		return texto.toString();
	}
}
