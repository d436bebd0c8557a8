/*
 * Tests the cash-receipt reports through the web menu. Each test logs in, inserts its rows
 * straight into the database over a JDBC connection that it closes in finally, then opens the
 * report screen, submits an id and reads page 1 of the returned PDF with iText. Values are made
 * unique with System.nanoTime so the text checks match only this run's rows. The closing and
 * opening tests first create a sub-cashier through its own screen, because their inserts look it
 * up by description.
 */
package com.ats.venda.view.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.htmlunit.Page;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * Os recibos de caixa pelo menu (o subcaixa, pela sua tela): o de uma sangria gravada no banco sai no PDF com o seu motivo (um número sem sangria
 * nem abertura dá a mensagem de recibo não encontrado); o de uma abertura sem suprimento traz a sangria da abertura; o de
 * um fechamento com duas formas de pagamento, com o total informado.
 */
public class RecibosCaixaWebTest extends WebTestBase {

	@Test
	public void imprimeORecibo() throws Exception {
		// The remainder keeps the suffix under ten digits while still varying between runs.
		String motivo = "Sangria " + System.nanoTime() % 1000000000L;
		entra();
		long id;
		Connection conexao = conexao();
		try {
			// Ids come from hibernate_sequence, and "returning id" hands the new id back without a
			// second query.
			PreparedStatement sangria = conexao.prepareStatement("insert into sangriasuprimentocaixa (id, version, datahora, motivo, tipomovimento,"
				+ " valor, usuarioresponsavel_id) values (nextval('hibernate_sequence'), now(), now(), ?, 'SANGRIA', 123.45,"
				+ " (select id from usuario where login = 'ADMIN')) returning id");
			sangria.setString(1, motivo);
			ResultSet rs = sangria.executeQuery();
			// The insert yields one row, and next() must run before getLong can read it.
			rs.next();
			id = rs.getLong(1);
		} finally {
			conexao.close();
		}
		HtmlForm form = abre("relatorioReciboSangriaSuprimento").getFormByName("form");
		// -1 is an id the sequence never gives, so the report answers with the not-found message
		// on an HTML page that still carries the form.
		form.getInputByName("form:sangriaSuprimentoId").setValue("-1");
		HtmlPage erro = form.getInputByName("form:exibirPDF").click();
		assertTrue(erro.asNormalizedText(), erro.asNormalizedText().contains("Não foi encontrado nenhum recibo."));

		form = erro.getFormByName("form");
		form.getInputByName("form:sangriaSuprimentoId").setValue(String.valueOf(id));
		Page pdf = form.getInputByName("form:exibirPDF").click();
		// The response body is the failure message, so an error page is shown instead of a bare
		// content-type mismatch.
		assertEquals(pdf.getWebResponse().getContentAsString(), "application/pdf", pdf.getWebResponse().getContentType());
		String texto = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getWebResponse().getContentAsStream()), 1);
		assertTrue(texto, texto.contains(motivo));
	}

	@Test
	public void imprimeOReciboDeFechamento() throws Exception {
		entra();
		long id;
		Connection conexao = conexao();
		try {
			// One statement finds the sub-cashier by description, inserts a closed opening
			// (fechado true) for the lowest filial id, then inserts the closing tied to that
			// opening. If no sub-cashier matches, both inserts produce no rows, next() returns
			// false and getLong fails.
			PreparedStatement fechamento = conexao.prepareStatement("with caixa as (select id from subcaixa where descricao = ?),"
				+ " abertura as (insert into aberturacaixa (id, version, dataabertura, fechado, horaabertura, valor, filial_id, subcaixa_id,"
				+ " usuario_id) select nextval('hibernate_sequence'), now(), current_date, true, localtime, 0, (select min(id) from filial),"
				+ " caixa.id, (select id from usuario where login = 'ADMIN') from caixa returning id)"
				+ " insert into fechamentocaixa (id, version, datafechamento, aberturacaixa_id, usuarioresponsavel_id, observacao)"
				+ " select nextval('hibernate_sequence'), now(), now(), abertura.id, (select id from usuario where login = 'ADMIN'), ? from abertura returning id");
			fechamento.setString(1, subCaixa("Caixa " + System.nanoTime() % 1000000000L));
			fechamento.setString(2, "FECHAMENTO DA OPERADORA 3");
			ResultSet rs = fechamento.executeQuery();
			rs.next();
			// Each payment form gets the same calculated and informed value, so the informed total
			// is 1000.0 + 234.56 = 1234.56, which the PDF must show.
			PreparedStatement formas = conexao.prepareStatement("insert into formapagamentofechamentocaixa (id, version, forma, valorcalculado, valorinformado,"
				+ " fechamento_id) select nextval('hibernate_sequence'), now(), f, v, v, ?"
				+ " from (values ('DINHEIRO', 1000.0), ('CARTAO', 234.56)) formas(f, v)");
			formas.setLong(1, rs.getLong(1));
			formas.execute();
			// The closing id is still read from the first result set after the payment insert has
			// run.
			id = rs.getLong(1);
		} finally {
			conexao.close();
		}
		HtmlForm form = abre("relatorioReciboFechamentoCaixa").getFormByName("form");
		form.getInputByName("form:fechamentoId").setValue(String.valueOf(id));
		Page pdf = form.getInputByName("form:exibirPDF").click();
		assertEquals(pdf.getWebResponse().getContentAsString(), "application/pdf", pdf.getWebResponse().getContentType());
		String texto = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getWebResponse().getContentAsStream()), 1);
		// a observação, mais larga que a sua coluna, sai inteira (em duas linhas)
		assertTrue(texto, texto.contains("1234.56") && texto.replaceAll("\\s+", " ").contains("FECHAMENTO DA OPERADORA 3"));
	}

	@Test
	public void imprimeOReciboDaAberturaComASuaSangria() throws Exception {
		String motivo = "Sangria " + System.nanoTime() % 1000000000L;
		entra();
		long id;
		Connection conexao = conexao();
		try {
			// Here the opening stays open (fechado false) and the sangria is linked to it.
			// "returning aberturacaixa_id" gives the opening's id, which the report takes in the
			// aberturaId field rather than a receipt id. The parameters bind in order: the
			// description, then the motive.
			ResultSet rs = prepara(conexao, "with caixa as (select id from subcaixa where descricao = ?), abertura as (insert into aberturacaixa (id, version, dataabertura, fechado, horaabertura, valor, filial_id, subcaixa_id,"
				+ " usuario_id) select nextval('hibernate_sequence'), now(), current_date, false, localtime, 0, (select min(id) from filial),"
				+ " caixa.id, (select id from usuario where login = 'ADMIN') from caixa returning id)"
				+ " insert into sangriasuprimentocaixa (id, version, datahora, motivo, tipomovimento, valor, usuarioresponsavel_id, aberturacaixa_id)"
				+ " select nextval('hibernate_sequence'), now(), now(), ?, 'SANGRIA', 123.45, (select id from usuario where login = 'ADMIN'), abertura.id"
				+ " from abertura returning aberturacaixa_id", subCaixa("Caixa " + motivo), motivo).executeQuery();
			rs.next();
			id = rs.getLong(1);
		} finally {
			conexao.close();
		}
		HtmlForm form = abre("relatorioReciboSangriaSuprimento").getFormByName("form");
		form.getInputByName("form:aberturaId").setValue(String.valueOf(id));
		Page pdf = form.getInputByName("form:exibirPDF").click();
		String texto = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getWebResponse().getContentAsStream()), 1);
		// "123,45" expects a comma as the decimal separator. The last check asserts that no text
		// with the application's package prefix reaches the PDF.
		assertTrue(texto, texto.contains("SUPRIMENTO") && texto.contains("SANGRIA") && texto.contains(motivo) && texto.contains("123,45")
			&& !texto.contains("com.ats."));
	}

	/** O subcaixa incluído pela sua tela; devolve a descrição. */
	private String subCaixa(String descricao) throws Exception {
		// Opens the include dialog on the sub-cashier screen, fills only the description and
		// confirms.
		HtmlPage dialogo = ((HtmlElement) abre("cadastroSubCaixa").getElementById("form:incluir")).click();
		preencheFormulario(dialogo, "form:", "descricao=" + descricao);
		((HtmlElement) dialogo.getElementById("form:confirmar")).click();
		entra();
		return descricao;
	}
}
