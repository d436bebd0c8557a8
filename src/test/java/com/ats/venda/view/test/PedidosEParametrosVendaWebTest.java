package com.ats.venda.view.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;
import com.ats.venda.test.VendaFixture;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.htmlunit.Page;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;

/**
 * Os pedidos e a integração com o ECF pelo menu: o pedido de uma venda (escrita pelo VendaFixture, já que nenhuma tela
 * desta base faz uma venda) está na lista de pedidos e na de documentos de pedido e devolução pelo seu código, e o Alterar da
 * lista de pedidos o abre com os seus itens; um pedido
 * novo toma o cliente, a operação, a tabela de preços (que dá ao item o seu preço de tabela) e um item na tela, e é gravado
 * com o item e o seu total (com os parâmetros do pedido, não os do PDV); a
 * integração com o ECF de um PDV da filial é incluída, achada na lista e alterada, e sem o PDV dá a mensagem do campo;
 * a prioridade de estoque da filial, alterada pela lista, usa o estoque de outra filial com as filiais do diálogo (sem elas, a mensagem);
 * os parâmetros de rentabilidade da filial gravam a rentabilidade planejada (fora de 0 a 100, a mensagem do campo), que o diálogo
 * reaberto mostra;
 * a sugestão de compra, com o estoque mínimo e máximo dos produtos vendidos na filial, lista os dois produtos e os imprime.
 */
public class PedidosEParametrosVendaWebTest extends WebTestBase {

	@Test
	public void pedidoDaVendaNasListas() throws Exception {
		VendaFixture venda = new VendaFixture().cria();
		for (String acao : new String[] { "cadastroPedido", "consultaDoctoPedidoDevolucao" }) {
			entra();
			HtmlPage lista = abre(acao);
			preencheFormulario(lista, "form:", "codigoPedido=" + venda.codigoPedido);
			lista = clica(lista, "pesquisar");
			assertNotNull(acao + ": " + lista.asNormalizedText(), lista.getFirstByXPath(linha(String.valueOf(venda.codigoPedido))));
		}
		// o Alterar da lista de pedidos abre o pedido com os seus itens
		entra();
		HtmlPage lista = abre("cadastroPedido");
		preencheFormulario(lista, "form:", "codigoPedido=" + venda.codigoPedido);
		lista = clica(lista, "pesquisar");
		HtmlPage alteracao = ((HtmlAnchor) lista.getFirstByXPath(linha(String.valueOf(venda.codigoPedido)) + "//a[text()='Alterar']")).click();
		assertEquals(alteracao.asNormalizedText(), String.valueOf(venda.codigoPedido), alteracao.getElementById("form:codigoPedido").getAttribute("value"));
		assertNotNull(alteracao.asNormalizedText(), alteracao.getFirstByXPath("//table[@id='form:itens']//tr[td[normalize-space(.)='"
			+ venda.descricaoProduto[1] + "']]"));
	}

	@Test
	public void pedidoComUmItemPelaTela() throws Exception {
		VendaFixture venda = new VendaFixture().cria().completa();
		// o preço digitado vale (nenhuma tela desta base grava os parâmetros do pedido)
		Connection conexao = DriverManager.getConnection(System.getProperty("ats.db.url", "jdbc:postgresql://localhost:5432/ats"), "ats", "ats");
		conexao.createStatement().executeUpdate("insert into parametro (id, version, chave, valor) values (nextval('hibernate_sequence'), now(),"
			+ " 'pedido.estoque.alteraPrecoItem', 'SEMPRE')");
		// a tabela de preços com o preço do produto (nenhuma tela desta parte a faz)
		PreparedStatement tabela = conexao.prepareStatement("with t as (insert into tabelapreco (id, version, ativo, padrao, descricao) values"
			+ " (nextval('hibernate_sequence'), now(), true, false, ?) returning id) insert into tabelaprecoitem (id, version, preco, item_id, tabelapreco_id)"
			+ " select nextval('hibernate_sequence'), now(), 12, i.id, t.id from t, item i where i.codigo = ?");
		tabela.setString(1, "TABELA " + venda.sufixo);
		tabela.setString(2, "1" + venda.sufixo);
		tabela.executeUpdate();
		try {
			entra();
			HtmlPage dialogo = clica(abre("cadastroPedido"), "incluir");
			preencheFormulario(dialogo, "form:", "pessoa=" + venda.sufixo, "operacao=VENDA " + venda.sufixo, "tabelaPreco=TABELA " + venda.sufixo,
				"item_item=1" + venda.sufixo,
				"item_grade=1" + venda.sufixo + " UNICA", "item_quantidade=2", "item_preco=15");
			HtmlSelect unidade = (HtmlSelect) dialogo.getElementById("form:item_unidade");
			unidade.setSelectedAttribute(unidade.getOptionByValue("U" + venda.sufixo.substring(venda.sufixo.length() - 5)), true);
			dialogo = clica(dialogo, "incluirItem");
			assertNotNull(dialogo.asNormalizedText(), dialogo.getFirstByXPath("//table[@id='form:itens']//tr[td[normalize-space(.)='"
				+ venda.descricaoProduto[0] + "']]"));
			String texto = ((HtmlPage) clica(dialogo, "confirmar")).asNormalizedText();
			assertTrue(texto, !texto.contains("Erro") && !texto.contains("não"));
			PreparedStatement consulta = conexao.prepareStatement("select i.quantidade, i.preco, t.preco, d.totalpedido from pedidoitem i join tabelaprecoitem t"
				+ " on t.id = i.tabelaprecoitem_id join doctopedidodevolucao d on d.id = i.pedido_id join pessoa p on p.id = d.pessoa_id where p.codigo = ?"
				+ " and d.id <> ?");
			consulta.setString(1, venda.sufixo);
			consulta.setLong(2, venda.pedidoId);
			ResultSet item = consulta.executeQuery();
			assertTrue(texto, item.next());
			assertEquals(2.0, item.getDouble(1), 0);
			assertEquals(15.0, item.getDouble(2), 0);
			assertEquals(12.0, item.getDouble(3), 0);
			assertEquals(30.0, item.getDouble(4), 0);
		} finally {
			conexao.createStatement().executeUpdate("delete from parametro where chave = 'pedido.estoque.alteraPrecoItem'");
			conexao.close();
		}
	}

	@Test
	public void sugestaoDeCompraDosProdutosVendidos() throws Exception {
		VendaFixture venda = new VendaFixture().cria().marca().subGrupoESegmento();
		Connection conexao = DriverManager.getConnection(System.getProperty("ats.db.url", "jdbc:postgresql://localhost:5432/ats"), "ats", "ats");
		try {
			PreparedStatement estoque = conexao.prepareStatement("insert into complementoproduto (id, version, estoque, estoquemaximo, estoqueminimo,"
				+ " estoquereservado, precocusto, precocustogerencial, precomedio, filial_id, produto_id, relacionamentograde_id)"
				+ " select nextval('hibernate_sequence'), now(), 0, 10, 5, 0, 0, 0, 0, (select f.id from filial f join pessoa p on p.id = f.id"
				+ " where p.codigo = '001'), g.produto_id, g.id from relacionamentograde g join item i on i.id = g.produto_id where i.descricao in (?, ?)");
			estoque.setString(1, venda.descricaoProduto[0]);
			estoque.setString(2, venda.descricaoProduto[1]);
			estoque.executeUpdate();
		} finally {
			conexao.close();
		}
		entra();
		HtmlPage lista = clica(abre("consultaSugestaoCompra"), "pesquisar");
		assertTrue(lista.asNormalizedText(), lista.asNormalizedText().contains(venda.descricaoProduto[0])
			&& lista.asNormalizedText().contains(venda.descricaoProduto[1]));
		Page pdf = clica(lista, "imprimir");
		assertEquals(pdf.getWebResponse().getContentAsString(), "application/pdf", pdf.getWebResponse().getContentType());
		String texto = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getWebResponse().getContentAsStream()), 1);
		assertTrue(texto, texto.contains(venda.descricaoProduto[0]));
		// reagrupada pela marca, sem consultar de novo: o grupo da marca do primeiro produto
		assertTrue(lista.asNormalizedText(), !lista.getHtmlElementById("form:dados").asNormalizedText().contains(venda.nomeMarca));
		preencheFormulario(lista, "form:", "agrupamento=Marca");
		lista = clica(lista, "reagrupar");
		assertTrue(lista.asNormalizedText(), lista.getHtmlElementById("form:dados").asNormalizedText().contains(venda.nomeMarca));
		// a marca, ou o subgrupo, do primeiro produto deixa o segundo fora
		for (String filtro : new String[] { "marcas=" + venda.nomeMarca, "subGrupos=SUBGRUPO " + venda.sufixo }) {
			entra();
			HtmlPage tela = abre("consultaSugestaoCompra");
			preencheFormulario(tela, "form:", filtro);
			String filtrada = ((HtmlPage) clica(tela, "pesquisar")).asNormalizedText();
			assertTrue(filtro + ": " + filtrada, filtrada.contains(venda.descricaoProduto[0]) && !filtrada.contains(venda.descricaoProduto[1]));
		}
	}

	@Test
	public void integracaoComOEcf() throws Exception {
		String pdv = String.valueOf(System.nanoTime() % 100000000L);
		entra();
		HtmlPage dialogo = clica(abre("cadastroParametroIntegracaoECF"), "incluir");
		preencheFormulario(dialogo, "form:", "filial=001 - Loja Exemplo");
		dialogo = clica(dialogo, "confirmar");
		assertTrue(dialogo.asNormalizedText(), dialogo.asNormalizedText().contains("O preenchimento do campo \"PDV\" é obrigatório."));
		preencheFormulario(dialogo, "form:", "pdv=" + pdv, "serieNFCe=1");
		clica(dialogo, "confirmar");

		entra();
		HtmlPage lista = clica(abre("cadastroParametroIntegracaoECF"), "pesquisar");
		HtmlPage alteracao = ((HtmlAnchor) lista.getFirstByXPath(linha(pdv) + "//a[text()='Alterar']")).click();
		preencheFormulario(alteracao, "form:", "pdv=" + pdv + "A");
		clica(alteracao, "confirmar");
		entra();
		lista = clica(abre("cadastroParametroIntegracaoECF"), "pesquisar");
		assertNotNull(lista.asNormalizedText(), lista.getFirstByXPath(linha(pdv + "A")));
	}

	@Test
	public void prioridadeDeEstoqueDaFilialAlterada() throws Exception {
		entra();
		HtmlPage lista = clica(abre("cadastroPrioridadeEstoqueFilial"), "pesquisar");
		if (lista.getFirstByXPath(linha("001")) == null) {
			HtmlPage dialogo = clica(lista, "incluir");
			((HtmlSelect) dialogo.getElementById("form:filial")).getOptionByValue("001").setSelected(true);
			clica(dialogo, "confirmar");
			entra();
			lista = clica(abre("cadastroPrioridadeEstoqueFilial"), "pesquisar");
		}
		HtmlPage alteracao = ((HtmlAnchor) lista.getFirstByXPath(linha("001") + "//a[text()='Alterar']")).click();
		preencheFormulario(alteracao, "form:", "permiteUtilizarEstoqueOutraFilial=true");
		if (!alteracao.getElementById("form:prioridadeFiliais").asNormalizedText().contains("001")) {
			alteracao = clica(alteracao, "confirmar");
			assertTrue(alteracao.asNormalizedText(), alteracao.asNormalizedText().contains("uma ou mais filiais devem ser selecionadas"));
			// a filial cujo estoque a filial usa, com a sua prioridade
			((HtmlSelect) alteracao.getElementById("form:prioridadeFilial_filial")).getOptionByValue("001").setSelected(true);
			preencheFormulario(alteracao, "form:", "prioridadeFilial_prioridade=1");
			alteracao = clica(alteracao, "incluirFilial");
		}
		String texto = ((HtmlPage) clica(alteracao, "confirmar")).asNormalizedText();
		assertTrue(texto, !texto.contains("Erro inesperado") && !texto.contains("devem ser selecionadas"));
		entra();
		lista = clica(abre("cadastroPrioridadeEstoqueFilial"), "pesquisar");
		alteracao = ((HtmlAnchor) lista.getFirstByXPath(linha("001") + "//a[text()='Alterar']")).click();
		assertTrue(((HtmlCheckBoxInput) alteracao.getElementById("form:permiteUtilizarEstoqueOutraFilial")).isChecked());
		assertTrue(alteracao.getElementById("form:prioridadeFiliais").asNormalizedText().contains("001"));
		// desmarcada de novo (as vendas dos outros testes usam só o estoque da filial)
		preencheFormulario(alteracao, "form:", "permiteUtilizarEstoqueOutraFilial=false");
		texto = ((HtmlPage) clica(alteracao, "confirmar")).asNormalizedText();
		assertTrue(texto, !texto.contains("Erro inesperado"));
	}

	@Test
	public void parametrosDeRentabilidadeDaFilial() throws Exception {
		entra();
		HtmlPage dialogo = abre("parametroPorFilialRentabilidade");
		preencheFormulario(dialogo, "form:", "ativo=true", "considerarComissao=PADRAO", "considPrecoCusto=CUSTO_ATUAL", "percCustoOperacMes=0",
			"percOutrasDespeMes=0", "comissaoPadrao=0", "percRentPlanejada=100");
		dialogo = clica(dialogo, "confirmar");
		assertTrue(dialogo.asNormalizedText(), dialogo.asNormalizedText().contains("O campo \"Rentabilidade planejada\" deve ser maior que zero e menor que cem."));
		preencheFormulario(dialogo, "form:", "percRentPlanejada=25");
		dialogo = clica(dialogo, "confirmar");
		assertTrue(dialogo.asNormalizedText(), dialogo.asNormalizedText().contains("Dados atualizados!"));
		entra();
		HtmlPage reaberto = abre("parametroPorFilialRentabilidade");
		assertEquals("25", reaberto.getElementById("form:percRentPlanejada").getAttribute("value"));
		assertTrue(((HtmlCheckBoxInput) reaberto.getElementById("form:ativo")).isChecked());
		assertEquals("PADRAO", ((HtmlSelect) reaberto.getElementById("form:considerarComissao")).getSelectedOptions().get(0).getValueAttribute());
		Connection conexao = DriverManager.getConnection(System.getProperty("ats.db.url", "jdbc:postgresql://localhost:5432/ats"), "ats", "ats");
		try {
			ResultSet valor = conexao.createStatement().executeQuery("select valor from parametro where chave = 'rentabilidade.PercRentPlanejada'"
				+ " and filial_id = (select f.id from filial f join pessoa p on p.id = f.id where p.codigo = '001')");
			assertTrue(valor.next());
			assertEquals("25", valor.getString(1));
			conexao.createStatement().executeUpdate("delete from parametro where chave like 'rentabilidade.%' and filial_id is not null");
		} finally {
			conexao.close();
		}
	}

	private static String linha(String valor) {
		return "//table[@id='form:dados']//tr[td[normalize-space(.)='" + valor + "']]";
	}

	private static <P extends Page> P clica(HtmlPage pagina, String botao) throws Exception {
		return ((HtmlElement) pagina.getElementById("form:" + botao)).click();
	}
}
