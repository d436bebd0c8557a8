/*
 * Checks the cash book report from database rows to PDF. A subcaixa, account '7' and two movements
 * are written straight to the database over JDBC. The report form is then filled for that
 * subcaixa, and the first page of the returned PDF is searched for both movement histories. The
 * per-run marca is both the subcaixa description and the history suffix, so the assertions only
 * match rows written by this run.
 */
package com.ats.caixa.view.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.htmlunit.Page;
import org.htmlunit.html.HtmlForm;
import org.junit.Test;

/**
 * O relatório do livro caixa pelo menu: dois movimentos de um subcaixa novo (gravados no banco) saem no PDF do mês.
 */
public class RelatorioLivroCaixaWebTest extends WebTestBase {

	@Test
	public void imprimeOsMovimentosDoSubcaixa() throws Exception {
		// nanoTime modulo 10^9 keeps at most nine digits; e.g. 1234567890123 gives "L567890123".
		String marca = "L" + System.nanoTime() % 1000000000L;
		entra();
		// Closed in the finally block so a failing insert does not leave the connection open.
		Connection conexao = conexao();
		try {
			PreparedStatement subcaixa = conexao.prepareStatement("insert into subcaixa (id, version, descricao) values (nextval('hibernate_sequence'), now(), ?)");
			subcaixa.setString(1, marca);
			subcaixa.execute();
			// on conflict do nothing lets later runs reuse the account '7' row instead of failing
			// on the contacaixa key.
			conexao.createStatement().execute("insert into contacaixa (id, version, ativo, contacaixa, debitocredito, descricao, efetivo, nivel)"
				+ " values (nextval('hibernate_sequence'), now(), true, '7', 'C', 'Conta de teste', true, 1) on conflict (contacaixa) do nothing");
			// The inline values list yields two rows, so one statement inserts a 150.0 credit
			// "Entrada " + marca and a 40.0 debit "Saida " + marca, both dated today, on the
			// lowest filial id.
			PreparedStatement movimentos = conexao.prepareStatement("insert into movimentocaixa (id, version, datahoramovimento, datamovimento, debitocredito, historico, lancamentoavulso,"
				+ " valormovimento, contacaixa_id, filial_id, subcaixa_id) select nextval('hibernate_sequence'), now(), now(), current_date, dc,"
				+ " h || ?, true, v, (select id from contacaixa where contacaixa = '7'), (select min(id) from filial),"
				+ " (select id from subcaixa where descricao = ?) from (values ('C', 'Entrada ', 150.0), ('D', 'Saida ', 40.0)) m(dc, h, v)");
			// The first placeholder is the history suffix and the second finds the subcaixa by
			// description; both take marca.
			movimentos.setString(1, marca);
			movimentos.setString(2, marca);
			movimentos.execute();
		} finally {
			conexao.close();
		}
		HtmlForm form = abre("relatorioLivroCaixa").getFormByName("form");
		form.getSelectByName("form:filial").setSelectedIndex(1);
		// The subcaixa option is found by its visible text, which is the marca inserted above.
		form.getSelectByName("form:subCaixa").setSelectedAttribute(form.getSelectByName("form:subCaixa").getOptionByText(marca), true);
		Page pdf = form.getInputByName("form:exibirPDF").click();
		// The response body is the failure message, so a non-PDF reply shows what the server sent.
		assertEquals(pdf.getWebResponse().getContentAsString(), "application/pdf", pdf.getWebResponse().getContentType());
		// Only page 1 is read, so both movements must print on it.
		String texto = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getWebResponse().getContentAsStream()), 1);
		assertTrue(texto, texto.contains("Entrada " + marca) && texto.contains("Saida " + marca));
	}
}
