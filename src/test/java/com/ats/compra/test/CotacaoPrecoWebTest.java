package com.ats.compra.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;

import org.htmlunit.Page;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A cotação de preços de um fornecedor (cotação de compra com dois itens, gravada no banco): a página do fornecedor,
 * aberta sem login pelo link do e-mail da cotação (/cotacao/{chave}), diz o que falta sem a condição de pagamento e
 * grava a proposta com ela e os preços dos dois itens; a seleção de propostas lista a cotação e a imprime.
 */
public class CotacaoPrecoWebTest extends WebTestBase {

	private Connection conexao;
	private String chave;
	private String codigo;

	@Before
	public void criaCotacao() throws Exception {
		entra();
		chave = "teste" + System.nanoTime();
		codigo = chave.substring(chave.length() - 8);
		conexao = DriverManager.getConnection(System.getProperty("ats.db.url", "jdbc:postgresql://localhost:5432/ats"), "ats", "ats");
		conexao.createStatement().execute("with cotacao as (insert into cotacaocompra (id, version, codigo, datacotacao, datavalidade, filial_id)"
			+ " values (nextval('hibernate_sequence'), now(), '" + codigo + "', current_date, current_date + 30, (select min(id) from filial))"
			+ " returning id) insert into cotacaopreco (id, version, chavealeatoria, cotacao_id) select nextval('hibernate_sequence'), now(), '"
			+ chave + "', cotacao.id from cotacao;"
			+ "insert into itemcotacaocompra (id, version, quantidade, cotacaocompra_id) select nextval('hibernate_sequence'), now(), q, cotacao_id"
			+ " from cotacaopreco, (values (2.0), (3.0)) quantidades(q) where chavealeatoria = '" + chave + "';"
			+ "insert into cotacaoprecoitem (id, version, cotacaopreco_id, itemcotacaocompra_id) select nextval('hibernate_sequence'), now(), p.id, i.id"
			+ " from cotacaopreco p join itemcotacaocompra i on i.cotacaocompra_id = p.cotacao_id where p.chavealeatoria = '" + chave + "'");
	}

	@After
	public void fechaConexao() throws Exception {
		conexao.close();
	}

	@Test
	public void fornecedorInformaOsPrecos() throws Exception {
		cliente.getCookieManager().clearCookies();
		HtmlPage pagina = cliente.getPage(url("cotacao/" + chave));
		pagina = pagina.getFormByName("form").getInputByName("form:confirmar").click();
		assertTrue(pagina.asNormalizedText(), pagina.asNormalizedText().contains("Condições de pagamento"));

		HtmlForm form = pagina.getFormByName("form");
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
	}

	@Test
	public void selecaoDePropostasImprimeACotacao() throws Exception {
		HtmlForm form = abre("consultaSelecaoProposta").getFormByName("form");
		form.getSelectByName("form:filial").setSelectedIndex(1);
		HtmlPage lista = form.getInputByName("form:pesquisar").click();
		assertNotNull(lista.asNormalizedText(), lista.getFirstByXPath("//table[@id='form:dados']//tr[td[normalize-space(.)='" + codigo + "']]"));
		Page pdf = lista.getFormByName("form").getInputByName("form:imprimir").click();
		assertEquals(pdf.getWebResponse().getContentAsString(), "application/pdf", pdf.getWebResponse().getContentType());
		String texto = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getWebResponse().getContentAsStream()), 1);
		assertTrue(texto, texto.contains(codigo));
	}
}
