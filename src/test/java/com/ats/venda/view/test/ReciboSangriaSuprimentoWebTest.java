package com.ats.venda.view.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.htmlunit.Page;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * O recibo de sangria ou suprimento pelo menu: o de uma sangria gravada no banco sai no PDF com o seu motivo; um
 * número sem sangria nem abertura dá a mensagem de recibo não encontrado.
 */
public class ReciboSangriaSuprimentoWebTest extends WebTestBase {

	@Test
	public void imprimeORecibo() throws Exception {
		String motivo = "Sangria " + System.nanoTime() % 1000000000L;
		entra();
		long id;
		Connection conexao = DriverManager.getConnection(System.getProperty("ats.db.url", "jdbc:postgresql://localhost:5432/ats"), "ats", "ats");
		try {
			ResultSet rs = conexao.createStatement().executeQuery("insert into sangriasuprimentocaixa (id, version, datahora, motivo, tipomovimento,"
				+ " valor, usuarioresponsavel_id) values (nextval('hibernate_sequence'), now(), now(), '" + motivo + "', 'SANGRIA', 123.45,"
				+ " (select id from usuario where login = 'ADMIN')) returning id");
			rs.next();
			id = rs.getLong(1);
		} finally {
			conexao.close();
		}
		HtmlForm form = abre("relatorioReciboSangriaSuprimento").getFormByName("form");
		form.getInputByName("form:sangriaSuprimentoId").setValue("-1");
		HtmlPage erro = form.getInputByName("form:exibirPDF").click();
		assertTrue(erro.asNormalizedText(), erro.asNormalizedText().contains("Não foi encontrado nenhum recibo."));

		form = erro.getFormByName("form");
		form.getInputByName("form:sangriaSuprimentoId").setValue(String.valueOf(id));
		Page pdf = form.getInputByName("form:exibirPDF").click();
		assertEquals(pdf.getWebResponse().getContentAsString(), "application/pdf", pdf.getWebResponse().getContentType());
		String texto = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getWebResponse().getContentAsStream()), 1);
		assertTrue(texto, texto.contains(motivo));
	}
}
