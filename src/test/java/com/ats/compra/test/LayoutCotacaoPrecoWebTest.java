package com.ats.compra.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;

import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * A página do fornecedor, aberta sem login pelo link do e-mail da cotação (/cotacao/{chave}): sem a condição de
 * pagamento ela diz o que falta; com ela e os preços dos dois itens, grava a proposta.
 */
public class LayoutCotacaoPrecoWebTest extends WebTestBase {

	@Test
	public void fornecedorInformaOsPrecos() throws Exception {
		entra();
		cliente.getCookieManager().clearCookies();
		String chave = "teste" + System.nanoTime();
		Connection conexao = DriverManager.getConnection(System.getProperty("ats.db.url", "jdbc:postgresql://localhost:5432/ats"), "ats", "ats");
		try {
			conexao.createStatement().execute("insert into cotacaocompra (id, version, codigo, datacotacao, filial_id) values (nextval('hibernate_sequence'), now(), '"
				+ chave.substring(chave.length() - 8) + "', current_date, (select min(id) from filial));"
				+ "insert into cotacaopreco (id, version, chavealeatoria, cotacao_id) values (nextval('hibernate_sequence'), now(), '" + chave
				+ "', currval('hibernate_sequence') - 1);"
				+ "insert into itemcotacaocompra (id, version, quantidade, cotacaocompra_id) select nextval('hibernate_sequence'), now(), q, cotacao_id"
				+ " from cotacaopreco, (values (2.0), (3.0)) quantidades(q) where chavealeatoria = '" + chave + "';"
				+ "insert into cotacaoprecoitem (id, version, cotacaopreco_id, itemcotacaocompra_id) select nextval('hibernate_sequence'), now(), p.id, i.id"
				+ " from cotacaopreco p join itemcotacaocompra i on i.cotacaocompra_id = p.cotacao_id where p.chavealeatoria = '" + chave + "'");

			HtmlPage pagina = cliente.getPage(url("cotacao/" + chave));
			HtmlForm form = pagina.getFormByName("form");
			pagina = form.getInputByName("form:confirmar").click();
			assertTrue(pagina.asNormalizedText(), pagina.asNormalizedText().contains("Condições de pagamento"));

			form = pagina.getFormByName("form");
			form.getInputByName("form:condicaoPagamento").setValue("30 dias");
			List<HtmlInput> precos = form.getByXPath("//input[contains(@name, ':precoCotado')]");
			precos.get(0).setValue("10.5");
			precos.get(1).setValue("20");
			pagina = form.getInputByName("form:confirmar").click();
			assertTrue(pagina.asNormalizedText(), pagina.asNormalizedText().contains("Cotação de preços gravada."));

			ResultSet rs = conexao.createStatement().executeQuery("select sum(i.precocotado), max(p.condicaopagamento) from cotacaoprecoitem i"
				+ " join cotacaopreco p on p.id = i.cotacaopreco_id where p.chavealeatoria = '" + chave + "'");
			rs.next();
			assertEquals(30.5, rs.getDouble(1), 0.001);
			assertEquals("30 dias", rs.getString(2));
		} finally {
			conexao.close();
		}
	}
}
