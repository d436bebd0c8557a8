/*
 * Saves a branch target for a random month through its screen, then runs the targets report for
 * that branch and month with only the prepaid and control types checked. The first PDF page is
 * read with iText, and its text must hold both entered values, the branch label and no text
 * containing "com.ats.".
 */
package com.ats.telefonia.view.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.htmlunit.Page;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlOption;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;

/**
 * O relatório de metas de telefonia: a meta da filial 001 num mês, incluída pela sua tela, sai no PDF com a filial e os valores
 * informados.
 */
public class RelatorioMetasTelefoniaWebTest extends WebTestBase {

	@Test
	public void imprimeAMetaIncluida() throws Exception {
		long sorteio = System.nanoTime();
		// Month 1 + s % 12 is 01 to 12, and year 1950 + (s / 12) % 50 is 1950 to 1999. For
		// example, s = 1000 gives 1 + 4 = 5 and 1950 + 83 % 50 = 1983, so "05/1983".
		String mesAno = String.format("%02d/%d", 1 + sorteio % 12, 1950 + sorteio / 12 % 50);
		entra();
		HtmlForm form = ((HtmlPage) abre("cadastroMetasPorFilial").getHtmlElementById("consulta:incluir").click()).getFormByName("manutencao");
		seleciona(form.getSelectByName("manutencao:filial"));
		form.getInputByName("manutencao:mesAno").setValue(mesAno);
		// These distinctive numbers are what the PDF text is searched for.
		form.getInputByName("manutencao:hab_PrePago").setValue("4711");
		form.getInputByName("manutencao:hab_Controle").setValue("2383");
		HtmlPage resposta = form.getInputByName("manutencao:confirmar").click();
		// Saving counts as successful when the messages area is missing or empty.
		assertTrue(resposta.asNormalizedText(), resposta.getElementById("manutencao:mensagens") == null
			|| resposta.getElementById("manutencao:mensagens").asNormalizedText().isEmpty());
		cliente.getPage(url("principal.ats"));
		// The report form's id is read from the page, and every field name is prefixed with it.
		HtmlForm filtro = abre("relatorioMetasTelefonia").getForms().get(0);
		seleciona(filtro.getSelectByName(filtro.getId() + ":filial"));
		filtro.getInputByName(filtro.getId() + ":mesAno").setValue(mesAno);
		// Each tipoMeta checkbox is set explicitly: checked only if its value ends with ":PREPAGO"
		// or ":CONTROLE", and cleared otherwise.
		for (HtmlInput tipo : filtro.getInputsByName(filtro.getId() + ":tipoMeta")) {
			tipo.setChecked(tipo.getValue().endsWith(":PREPAGO") || tipo.getValue().endsWith(":CONTROLE"));
		}
		Page pdf = filtro.getInputByName(filtro.getId() + ":exibirPDF").click();
		// On a wrong content type, the failure message shows the response body.
		assertEquals(pdf.getWebResponse().getContentAsString(), "application/pdf", pdf.getWebResponse().getContentType());
		String texto = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getWebResponse().getContentAsStream()), 1);
		assertTrue(texto, texto.contains("4711") && texto.contains("2383") && texto.contains("001 - Loja") && !texto.contains("com.ats."));
	}

	/** A filial 001, "Loja Exemplo" (outra filial pode vir antes dela na lista). */
	private static void seleciona(HtmlSelect filial) {
		// The branch is matched by the text prefix of its option, not by its position in the list.
		for (HtmlOption opcao : filial.getOptions()) {
			if (opcao.getText().startsWith("Loja")) {
				filial.setSelectedAttribute(opcao, true);
			}
		}
	}
}
