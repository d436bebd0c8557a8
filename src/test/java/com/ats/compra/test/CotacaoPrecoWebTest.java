package com.ats.compra.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ats.documentofiscal.view.test.OrdemCompraWebTest;
import com.ats.framework.test.web.WebTestBase;
import com.ats.venda.test.VendaFixture;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.htmlunit.Page;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A cotação de preços de um fornecedor (cotação de compra com dois itens, gravada no banco): a página do fornecedor,
 * aberta sem login pelo link do e-mail da cotação (/cotacao/{chave}), diz o que falta sem a condição de pagamento e
 * grava a proposta com ela e os preços dos dois itens; o cadastro de cotações de preço acha a proposta pela condição
 * de pagamento e a altera (sem a condição, a mensagem do campo); a seleção de propostas lista a cotação (um comprador que
 * não é o dela a deixa fora) e a imprime.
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
		conexao = conexao();
		PreparedStatement cotacao = conexao.prepareStatement("with cotacao as (insert into cotacaocompra (id, version, codigo, datacotacao, datavalidade, filial_id)"
			+ " values (nextval('hibernate_sequence'), now(), ?, current_date, current_date + 30, (select min(id) from filial))"
			+ " returning id) insert into cotacaopreco (id, version, chavealeatoria, cotacao_id) select nextval('hibernate_sequence'), now(), ?,"
			+ " cotacao.id from cotacao");
		cotacao.setString(1, codigo);
		cotacao.setString(2, chave);
		cotacao.execute();
		PreparedStatement itens = conexao.prepareStatement("insert into itemcotacaocompra (id, version, quantidade, cotacaocompra_id) select nextval('hibernate_sequence'), now(), q, cotacao_id"
			+ " from cotacaopreco, (values (2.0), (3.0)) quantidades(q) where chavealeatoria = ?");
		itens.setString(1, chave);
		itens.execute();
		PreparedStatement precos = conexao.prepareStatement("insert into cotacaoprecoitem (id, version, cotacaopreco_id, itemcotacaocompra_id) select nextval('hibernate_sequence'), now(), p.id, i.id"
			+ " from cotacaopreco p join itemcotacaocompra i on i.cotacaocompra_id = p.cotacao_id where p.chavealeatoria = ?");
		precos.setString(1, chave);
		precos.execute();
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

		PreparedStatement consulta = conexao.prepareStatement("select sum(i.precocotado), max(p.condicaopagamento) from cotacaoprecoitem i"
			+ " join cotacaopreco p on p.id = i.cotacaopreco_id where p.chavealeatoria = ?");
		consulta.setString(1, chave);
		ResultSet rs = consulta.executeQuery();
		rs.next();
		assertEquals(30.5, rs.getDouble(1), 0.001);
		assertEquals("30 dias", rs.getString(2));
	}

	@Test
	public void cadastroAchaEAlteraAProposta() throws Exception {
		PreparedStatement condicao = conexao.prepareStatement("update cotacaopreco set condicaopagamento = ? where chavealeatoria = ?");
		condicao.setString(1, codigo);
		condicao.setString(2, chave);
		condicao.execute();
		PreparedStatement precos = conexao.prepareStatement("update cotacaoprecoitem set precocotado = 5 where cotacaopreco_id = (select id from cotacaopreco where chavealeatoria = ?)");
		precos.setString(1, chave);
		precos.execute();
		HtmlPage lista = abre("cadastroCotacaoPreco").getFormByName("form").getInputByName("form:pesquisar").click();
		HtmlPage alteracao = ((HtmlAnchor) lista.getFirstByXPath(linha(codigo) + "//a[text()='Alterar']")).click();
		HtmlForm form = alteracao.getFormByName("form");
		form.getInputByName("form:condicaoPagamento").setValue("");
		alteracao = form.getInputByName("form:confirmar").click();
		assertTrue(alteracao.asNormalizedText(), alteracao.asNormalizedText().contains("O campo \"Condições de pagamento\" é de preenchimento obrigatório."));
		form = alteracao.getFormByName("form");
		form.getInputByName("form:condicaoPagamento").setValue(codigo + "X");
		form.getInputByName("form:confirmar").click();
		entra();
		lista = abre("cadastroCotacaoPreco").getFormByName("form").getInputByName("form:pesquisar").click();
		assertNotNull(lista.asNormalizedText(), lista.getFirstByXPath(linha(codigo + "X")));
	}

	/**
	 * A seleção de propostas gera a ordem de compra: a cotação (do comprador, com os dois produtos da venda do teste) cotada
	 * pelo fornecedor da venda, aberta pelo link "Propostas" da lista; sem vencedor, a mensagem da regra; com o primeiro item
	 * vencedor, a condição de pagamento e a entrega do fornecedor, a ordem de compra do fornecedor, da cotação, com o item.
	 */
	@Test
	public void selecaoDePropostasGeraAOrdemDeCompra() throws Exception {
		VendaFixture venda = new VendaFixture().cria().completa();
		OrdemCompraWebTest.insereComprador(conexao, "C" + codigo, "COMPRADOR " + codigo);
		prepara(conexao, "update cotacaocompra set comprador_id = (select id from pessoa where codigo = ?) where codigo = ?", "C" + codigo, codigo).executeUpdate();
		// os itens da cotação são os produtos da venda (o item, a sua grade e a sua unidade); a proposta, do fornecedor da venda
		prepara(conexao, "with i as (select id, row_number() over (order by id) n from itemcotacaocompra where cotacaocompra_id = (select cotacao_id from"
			+ " cotacaopreco where chavealeatoria = ?)), p as (select it.id, it.unidade_id, row_number() over (order by it.id) n from item it where it.codigo in (?, ?))"
			+ " update itemcotacaocompra c set item_id = p.id, unidadeitem_id = p.unidade_id, grade_id = (select min(id) from relacionamentograde where produto_id = p.id)"
			+ " from i, p where c.id = i.id and i.n = p.n", chave, "1" + venda.sufixo, "2" + venda.sufixo).executeUpdate();
		prepara(conexao, "update cotacaopreco set condicaopagamento = '30 dias', fornecedor_id = (select id from pessoa where nome = ?) where chavealeatoria = ?",
			venda.nomeFornecedor, chave).executeUpdate();
		prepara(conexao, "update cotacaoprecoitem set precocotado = 4 where cotacaopreco_id = (select id from cotacaopreco where chavealeatoria = ?)", chave)
			.executeUpdate();
		prepara(conexao, "insert into condicaopagamento (id, version, ativo, carencia, codigo, descricao, numeroparcelas, tipocondicao, vencendodia)"
			+ " values (nextval('hibernate_sequence'), now(), true, 0, ?, ?, 1, 0, 0)", Integer.parseInt(codigo.substring(2)), "CONDICAO " + codigo).executeUpdate();
		// os parâmetros das ordens de compra pela sua tela: o tipo de documento (incluído pela sua tela) e a previsão a pagar desligada
		int n = Integer.parseInt(codigo);
		HtmlPage tipo = abre("cadastroTipoDocumento").getHtmlElementById("consulta:incluir").click();
		preencheFormulario(tipo, "manutencao:", "tipoDocto=" + (char) ('a' + n % 26) + (char) ('a' + n / 26 % 26), "descricao=TIPO CP" + codigo, "tipo=PAGAR");
		tipo.getHtmlElementById("manutencao:confirmar").click();
		configura("parametroOrdemCompraConfiguracao", "form:", "tipoDocumento=TIPO CP" + codigo, "gerarContaPagar=false");
		HtmlForm form = abre("consultaSelecaoProposta").getFormByName("form");
		form.getSelectByName("form:filial").setSelectedIndex(1);
		HtmlPage pagina = form.getInputByName("form:pesquisar").click();
		pagina = ((HtmlAnchor) pagina.getFirstByXPath("//table[@id='form:dados']//tr[td[normalize-space(.)='" + codigo + "']]//a[text()='Propostas']")).click();
		pagina = pagina.getFormByName("form").getInputByName("form:gerarOrdemCompra").click();
		assertTrue(pagina.asNormalizedText(), pagina.getHtmlElementById("form:mensagens").asNormalizedText().contains("Nenhum vencedor foi selecionado."));
		form = pagina.getFormByName("form");
		((HtmlCheckBoxInput) pagina.getFirstByXPath("//table[@id='form:valores']//tr[td[normalize-space(.)='1" + venda.sufixo + "']]//input")).setChecked(true);
		form.getInputByName("form:fornecedores:0:condicaoPagamento").setValue(codigo.substring(2));
		form.getInputByName("form:fornecedores:0:dataEntrega").setValue(new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date()));
		pagina = form.getInputByName("form:gerarOrdemCompra").click();
		assertTrue(pagina.asNormalizedText(), pagina.getHtmlElementById("form:mensagens").asNormalizedText().contains("Ordens de compra geradas."));
		ResultSet ordem = prepara(conexao, "select count(*), max(i.quantidade), max(i.preco) from ordemcompra o join itemordemcompra i on i.ordemcompra_id = o.id"
			+ " where o.codigocotacao = ? and o.fornecedor_id = (select id from pessoa where nome = ?)", codigo, venda.nomeFornecedor).executeQuery();
		ordem.next();
		assertEquals(1, ordem.getInt(1));
		assertEquals(2.0, ordem.getDouble(2), 0.001);
		assertEquals(4.0, ordem.getDouble(3), 0.001);
	}

	private static String linha(String valor) {
		return "//table[@id='form:dados']//tr[td[normalize-space(.)='" + valor + "']]";
	}

	@Test
	public void selecaoDePropostasImprimeACotacao() throws Exception {
		// um comprador sem cotação, gravado no banco (nenhuma tela grava um comprador): escolhido, deixa a cotação fora
		OrdemCompraWebTest.insereComprador(conexao, "C" + codigo, "COMPRADOR " + codigo);
		HtmlForm form = abre("consultaSelecaoProposta").getFormByName("form");
		form.getSelectByName("form:filial").setSelectedIndex(1);
		form.getSelectByName("form:compradores").getOptionByText("COMPRADOR " + codigo).setSelected(true);
		HtmlPage lista = form.getInputByName("form:pesquisar").click();
		assertNull(lista.asNormalizedText(), lista.getFirstByXPath("//table[@id='form:dados']//tr[td[normalize-space(.)='" + codigo + "']]"));
		form = lista.getFormByName("form");
		form.getSelectByName("form:compradores").getOptionByText("COMPRADOR " + codigo).setSelected(false);
		lista = form.getInputByName("form:pesquisar").click();
		assertNotNull(lista.asNormalizedText(), lista.getFirstByXPath("//table[@id='form:dados']//tr[td[normalize-space(.)='" + codigo + "']]"));
		Page pdf = lista.getFormByName("form").getInputByName("form:imprimir").click();
		assertEquals(pdf.getWebResponse().getContentAsString(), "application/pdf", pdf.getWebResponse().getContentType());
		String texto = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getWebResponse().getContentAsStream()), 1);
		assertTrue(texto, texto.contains(codigo));
	}
}
