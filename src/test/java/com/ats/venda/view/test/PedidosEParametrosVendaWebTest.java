package com.ats.venda.view.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ats.documentofiscal.view.test.OrdemCompraWebTest;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.framework.test.web.WebTestBase;
import com.ats.venda.test.VendaFixture;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
 * a sugestão de compra, com o estoque mínimo e máximo dos produtos vendidos na filial, lista os dois produtos e os imprime, e
 * o produto marcado gera a cotação de compras que a seleção de propostas lista;
 * a devolução ao estoque, a nota de saída digitada e o DAV, a pré-venda (que o diálogo mostra sem os itens do pedido de antes e
 * grava com os incluídos nela) e as liberações do pedido pelos seus diálogos.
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
		// o preço digitado vale: altera o preço do item sempre, pela configuração de produto e estoque do pedido
		configuracaoDoPedido("pedidoProdutoEstoqueConfiguracao", "alteraPrecoItem=SEMPRE");
		Connection conexao = conexao();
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
			conexao.close();
			configuracaoDoPedido("pedidoProdutoEstoqueConfiguracao", "alteraPrecoItem=");
		}
	}

	/**
	 * A devolução ao estoque de um item da venda (sem itens, a mensagem da regra), incluída pelo diálogo e encerrada: o item volta ao
	 * estoque da filial, o total devolvido liquida a parcela em aberto da venda e o cliente recebe o crédito do que sobra.
	 */
	@Test
	public void devolucaoAoEstoqueIncluidaEEncerrada() throws Exception {
		VendaFixture venda = new VendaFixture().cria().completa();
		Connection conexao = conexao();
		try {
			conexao.createStatement().executeUpdate("update operacaomovimentacao set geraestoque = true where id = (select operacao_id from"
				+ " doctopedidodevolucao where id = " + venda.pedidoId + ")");
			// os produtos controlam o estoque, 5 na filial (a regra do pedido, que a devolução passa, o confere)
			conexao.createStatement().executeUpdate("update produto set controlaestoque = true where id in (select item_id from pedidoitem"
				+ " where pedido_id = " + venda.pedidoId + ")");
			conexao.createStatement().executeUpdate("update complementoproduto set estoque = 5 where produto_id in (select item_id from pedidoitem"
				+ " where pedido_id = " + venda.pedidoId + ")");
			entra();
			HtmlPage dialogo = clica(abre("cadastroPedidoDevolucaoEstoque"), "incluir");
			preencheFormulario(dialogo, "form:", "codPedidoDevolvido=" + venda.codigoPedido,
				"dataPedido=" + new SimpleDateFormat("dd/MM/yyyy").format(new Date()), "pessoa=" + venda.sufixo, "operacao=VENDA " + venda.sufixo);
			dialogo = clica(dialogo, "confirmar");
			assertTrue(dialogo.asNormalizedText(), dialogo.asNormalizedText().contains("Não foram informados itens para esta venda."));
			preencheFormulario(dialogo, "form:", "tabelaPreco=TABELA V " + venda.sufixo, "item_item=1" + venda.sufixo,
				"item_grade=1" + venda.sufixo + " UNICA", "item_quantidade=1", "item_preco=10");
			HtmlSelect unidade = (HtmlSelect) dialogo.getElementById("form:item_unidade");
			unidade.setSelectedAttribute(unidade.getOptionByValue("U" + venda.sufixo.substring(venda.sufixo.length() - 5)), true);
			String texto = ((HtmlPage) clica(clica(dialogo, "incluirItem"), "confirmar")).asNormalizedText();
			assertTrue(texto, !texto.contains("Erro") && !texto.contains("não"));
			entra();
			HtmlPage lista = clica(abre("cadastroPedidoDevolucaoEstoque"), "pesquisar");
			dialogo = ((HtmlAnchor) lista.getFirstByXPath(linha(String.valueOf(venda.codigoPedido)) + "//a[text()='Alterar']")).click();
			// a parcela da venda com 4,00 em aberto, emitida no vencimento, com o seu banco e a sua carteira, e a forma de pagamento de
			// devolução, que nenhuma tela marca
			WebTestBase.prepara(conexao, "with b as (insert into banco (id, version, codigo, nome) values (nextval('hibernate_sequence'), now(), ?, ?)"
				+ " returning id), c as (insert into carteira (id, version, codigo, descricao, banco_id, comregistro, somarregistro) select"
				+ " nextval('hibernate_sequence'), now(), ?, ?, id, false, false from b returning id, banco_id) update documento set valororiginal = 4,"
				+ " valorliquidodocumento = 4, dataemissao = datavencimento, banco_id = c.banco_id, carteira_id = c.id from c where codigodocumento = ?",
				WebTestBase.codigoBancoLivre(), "BANCO " + venda.sufixo, venda.sufixo.substring(venda.sufixo.length() - 5),
				"CARTEIRA " + venda.sufixo, venda.sufixo).executeUpdate();
			conexao.createStatement().executeUpdate("insert into formapagamento (id, version, descricao, ativo, integrabanco, integracaixa,"
				+ " integracartaofinanceira, integrachpredatado, integraconvenio, integracredito, integraagrupamentodocto, isliquidacaodevolucao)"
				+ " select nextval('hibernate_sequence'), now(), 'DEVOLUCAO', true, false, false, false, false, false, false, false, true"
				+ " where not exists (select 1 from formapagamento where ativo and isliquidacaodevolucao)");
			dialogo = clica(dialogo, "encerrar");
			assertTrue(dialogo.asNormalizedText(), dialogo.asNormalizedText().contains("Devolução encerrada."));
			ResultSet parcela = WebTestBase.prepara(conexao, "select valordevolvido, situacaodocumento from documento where codigodocumento = ?",
				venda.sufixo).executeQuery();
			assertTrue(parcela.next());
			assertEquals(4.0, parcela.getDouble(1), 0);
			assertEquals(TipoSituacaoDocumento.DEVOLVIDO.ordinal(), parcela.getInt(2));
			ResultSet estoque = conexao.createStatement().executeQuery("select c.estoque from complementoproduto c join item i on i.id = c.produto_id"
				+ " where i.codigo = '1" + venda.sufixo + "'");
			assertTrue(estoque.next());
			// o estoque, refeito dos movimentos do produto: só a entrada do item devolvido
			assertEquals(1.0, estoque.getDouble(1), 0);
			ResultSet credito = conexao.createStatement().executeQuery("select c.valorcredito from credito c join pessoa p on p.id = c.pessoa_id"
				+ " where p.codigo = '" + venda.sufixo + "'");
			assertTrue(credito.next());
			assertEquals(6.0, credito.getDouble(1), 0);
			// encerrada (faturada), a devolução não se encerra de novo: nem o diálogo nem a devolução reaberta pela lista oferecem o
			// Encerrar, e o cliente tem um só crédito
			assertNull(dialogo.asNormalizedText(), dialogo.getElementById("form:encerrar"));
			entra();
			lista = clica(abre("cadastroPedidoDevolucaoEstoque"), "pesquisar");
			dialogo = ((HtmlAnchor) lista.getFirstByXPath(linha(String.valueOf(venda.codigoPedido)) + "//a[text()='Alterar']")).click();
			assertNotNull(dialogo.asNormalizedText(), dialogo.getElementById("form:codPedidoDevolvido"));
			assertNull(dialogo.asNormalizedText(), dialogo.getElementById("form:encerrar"));
			credito = WebTestBase.prepara(conexao, "select count(*) from credito c join pessoa p on p.id = c.pessoa_id where p.codigo = ?", venda.sufixo)
				.executeQuery();
			assertTrue(credito.next());
			assertEquals(1, credito.getInt(1));
		} finally {
			conexao.close();
		}
	}

	/**
	 * Uma nota fiscal de saída digitada com cliente, operação e os dois produtos da venda, cada um com o seu complemento fiscal (CFOP,
	 * CST, CST de PIS e de COFINS): sem itens, a mensagem da regra; com eles, gravada e listada com o seu total. Uma de devolução de
	 * compra devolve um item da nota de entrada buscada pelo número: acima do que resta, a mensagem da regra; uma unidade, gravada.
	 */
	@Test
	public void notaDeSaidaDigitada() throws Exception {
		VendaFixture venda = new VendaFixture().cria().completa();
		long nota = venda.notaEntrada();
		Connection conexao = conexao();
		String cst;
		try {
			ResultSet linha = WebTestBase.prepara(conexao, "select cst_id from itemnota where nota_id = ?", nota).executeQuery();
			linha.next();
			cst = linha.getString(1);
		} finally {
			conexao.close();
		}
		String codigo = String.valueOf(venda.codigoPedido + 5);
		entra();
		HtmlPage dialogo = clica(abre("cadastroDigitacaoEmissaoNf"), "incluir");
		((HtmlSelect) dialogo.getElementById("form:tipoNota")).getOptionByValue("DIGITADA").setSelected(true);
		preencheFormulario(dialogo, "form:", "codigoPedido=" + codigo, "dataPedido=" + new SimpleDateFormat("dd/MM/yyyy").format(new Date()),
			"pessoa=" + venda.sufixo, "operacao=VENDA " + venda.sufixo);
		dialogo = clica(dialogo, "confirmar");
		assertTrue(dialogo.asNormalizedText(), dialogo.asNormalizedText().contains("Não foram informados itens para esta venda."));
		for (int i = 1; i <= 2; i++) {
			preencheFormulario(dialogo, "form:", "item_item=" + i + venda.sufixo, "item_grade=" + i + venda.sufixo + " UNICA", "item_quantidade=" + i,
				"item_preco=10", "item_cfop=CFOP " + venda.sufixo, "item_pis_cst=070", "item_cofins_cst=070");
			HtmlSelect unidade = (HtmlSelect) dialogo.getElementById("form:item_unidade");
			unidade.setSelectedAttribute(unidade.getOptionByValue("U" + venda.sufixo.substring(venda.sufixo.length() - 5)), true);
			((HtmlSelect) dialogo.getElementById("form:item_cst")).getOptionByValue(cst).setSelected(true);
			dialogo = clica(dialogo, "incluirItem");
		}
		String texto = ((HtmlPage) clica(dialogo, "confirmar")).asNormalizedText();
		assertTrue(texto, !texto.contains("Erro") && !texto.contains("não"));
		entra();
		HtmlPage lista = clica(abre("cadastroDigitacaoEmissaoNf"), "pesquisar");
		assertTrue(lista.asNormalizedText(), lista.getFirstByXPath(linha(codigo)) != null
			&& ((HtmlElement) lista.getFirstByXPath(linha(codigo))).asNormalizedText().contains("30"));
		// a devolução de compra de um item da nota de entrada (2 unidades), sob a operação, agora de devolução de compra
		conexao = conexao();
		try {
			WebTestBase.prepara(conexao, "update operacaosaida set devolucaocompra = true where id = (select operacao_id from doctopedidodevolucao where id = ?)",
				venda.pedidoId).executeUpdate();
			// os CST de PIS e de COFINS do item da nota de entrada, que a devolução copia
			WebTestBase.prepara(conexao, "update itemnota set cstpis = '070', cstcofins = '070' where nota_id = ?", nota).executeUpdate();
			entra();
			dialogo = clica(abre("cadastroDigitacaoEmissaoNf"), "incluir");
			((HtmlSelect) dialogo.getElementById("form:tipoNota")).getOptionByValue("DEVOLUCAO_COMPRA").setSelected(true);
			preencheFormulario(dialogo, "form:", "dataPedido=" + new SimpleDateFormat("dd/MM/yyyy").format(new Date()), "operacao=VENDA " + venda.sufixo,
				"devolucao_numeroNota=" + venda.sufixo);
			dialogo = clica(dialogo, "buscarEntradas");
			preencheFormulario(dialogo, "form:", "entradas:0:selecionada=true", "entradas:0:itensEntrada:0:selecionado=true",
				"entradas:0:itensEntrada:0:quantidadeDevolver=3", "entradas:0:itensEntrada:0:cfopDevolucao=CFOP " + venda.sufixo);
			dialogo = clica(dialogo, "gravarDevolucao");
			assertTrue(dialogo.asNormalizedText(), dialogo.asNormalizedText().contains("não pode ser maior que a quantidade restante"));
			preencheFormulario(dialogo, "form:", "entradas:0:itensEntrada:0:quantidadeDevolver=1");
			dialogo = clica(dialogo, "gravarDevolucao");
			assertTrue(dialogo.asNormalizedText(), dialogo.asNormalizedText().contains("Devolução gravada."));
			ResultSet devolvido = WebTestBase.prepara(conexao, "select i.quantidadedevolvida from itemdevolucaocompra i join itemnota n on n.id = i.itemnota_id"
				+ " where n.nota_id = ?", nota).executeQuery();
			assertTrue(devolvido.next());
			assertEquals(1.0, devolvido.getDouble(1), 0);
		} finally {
			conexao.close();
		}
	}

	/**
	 * Pelo diálogo do pedido: o DAV de um pedido novo de um item (sem itens, a mensagem da regra), que o Confirmar então altera com
	 * um segundo item (de outra sequência), e uma pré-venda, gerados e listados;
	 * no pedido da venda, a rentabilidade regravada, a liberação do débito do cliente cancelada e a do desconto excluída.
	 */
	@Test
	public void davPreVendaELiberacoesDoPedido() throws Exception {
		VendaFixture venda = new VendaFixture().cria().completa();
		Connection conexao = conexao();
		try {
			perfilDeImposto(conexao, venda);
			// a operação de venda e o cliente avulso dos parâmetros do pedido, que o DAV e a pré-venda tomam, pelas telas da configuração do pedido
			configuracaoDoPedido("pedidoGeralConfiguracao", "operacaoVenda=VENDA " + venda.sufixo);
			configuracaoDoPedido("pedidoVendedorClienteConfiguracao", "clienteAvulso=" + venda.sufixo);
			entra();
			HtmlPage dialogo = clica(abre("cadastroPedido"), "incluir");
			preencheFormulario(dialogo, "form:", "pessoa=" + venda.sufixo, "operacao=VENDA " + venda.sufixo, "tabelaPreco=TABELA V " + venda.sufixo);
			dialogo = clica(dialogo, "gerarDAV");
			assertTrue(dialogo.asNormalizedText(), dialogo.asNormalizedText().contains("Não foram informados itens para esta venda."));
			dialogo = clica(clica(preencheItem(dialogo, venda), "incluirItem"), "gerarDAV");
			assertTrue(dialogo.asNormalizedText(), dialogo.asNormalizedText().contains("gerado."));
			// o pedido do DAV, já gravado (com a tabela de preços padrão: a do item, escolhida), é alterado pelo Confirmar com o segundo item
			preencheFormulario(dialogo, "form:", "tabelaPreco=TABELA V " + venda.sufixo);
			String texto = ((HtmlPage) clica(clica(preencheItem(dialogo, venda), "incluirItem"), "confirmar")).asNormalizedText();
			assertTrue(texto, !texto.contains("Erro") && !texto.contains("não"));
			ResultSet itens = WebTestBase.prepara(conexao, "select count(distinct p.id), count(i.id), count(distinct i.sequencia) from pedido p join doctopedidodevolucao d on d.id = p.id"
				+ " left join pedidoitem i on i.pedido_id = p.id where d.pessoa_id = (select pessoa_id from doctopedidodevolucao where id = ?) and d.id <> ?",
				venda.pedidoId, venda.pedidoId).executeQuery();
			assertTrue(itens.next());
			assertEquals(1, itens.getInt(1));
			assertEquals(2, itens.getInt(2));
			// cada item do DAV com a sua sequência
			assertEquals(2, itens.getInt(3));
			entra();
			HtmlPage preVenda = clica(clica(abre("cadastroPedido"), "incluir"), "gerarPreVenda");
			assertTrue(preVenda.asNormalizedText(), preVenda.asNormalizedText().contains("gerada."));
			ResultSet gerados = conexao.createStatement().executeQuery("select d.codigopedido, d.id from pedido p join doctopedidodevolucao d on d.id = p.id"
				+ " where p.numerodav is not null and d.pessoa_id = (select id from pessoa where codigo = '" + venda.sufixo + "') union all"
				+ " (select codigopedido, d.id from pedido p join doctopedidodevolucao d on d.id = p.id where p.numeroprevenda is not null order by d.id desc limit 1)");
			long dav = 0;
			for (int i = 0; i < 2; i++) {
				assertTrue(gerados.next());
				dav = dav == 0 ? gerados.getLong(2) : dav;
				assertNotNull(alteracao(gerados.getInt(1)));
			}
			// no DAV gravado, as liberações do débito do cliente e do desconto (nenhuma tela desta parte as pede)
			for (String campo : new String[] { "liberacao_id", "liberacaodesconto_id" }) {
				WebTestBase.prepara(conexao, "with l as (insert into liberacao (id, version, status, datahorasolicitacao) values (nextval('hibernate_sequence'),"
					+ " now(), 'AGUARDANDO_RESPOSTA', now()) returning id) update doctopedidodevolucao set " + campo + " = (select id from l) where id = ?",
					dav).executeUpdate();
			}
			ResultSet codigo = WebTestBase.prepara(conexao, "select codigopedido from doctopedidodevolucao where id = ?", dav).executeQuery();
			codigo.next();
			HtmlPage alteracao = alteracao(codigo.getInt(1)).click();
			alteracao = clica(alteracao, "regravarRentabilidade");
			assertTrue(alteracao.asNormalizedText(), alteracao.asNormalizedText().contains("Rentabilidade regravada."));
			preencheFormulario(alteracao, "form:", "motivoLiberacao=CLIENTE_DEBITO");
			alteracao = clica(alteracao, "cancelarLiberacao");
			assertTrue(alteracao.asNormalizedText(), alteracao.asNormalizedText().contains("Liberação cancelada."));
			preencheFormulario(alteracao, "form:", "motivoLiberacao=DESCONTO_MAXIMO_PERMITIDO");
			alteracao = clica(alteracao, "excluirLiberacao");
			assertTrue(alteracao.asNormalizedText(), alteracao.asNormalizedText().contains("Liberação excluída."));
			ResultSet liberacoes = WebTestBase.prepara(conexao, "select l.status, d.liberacaodesconto_id from doctopedidodevolucao d join liberacao l"
				+ " on l.id = d.liberacao_id where d.id = ?", dav).executeQuery();
			assertTrue(liberacoes.next());
			assertEquals("CANCELADA", liberacoes.getString(1));
			assertEquals(null, liberacoes.getObject(2));
		} finally {
			conexao.close();
			configuracaoDoPedido("pedidoGeralConfiguracao", "operacaoVenda=");
			configuracaoDoPedido("pedidoVendedorClienteConfiguracao", "clienteAvulso=");
		}
	}

	/** Gerar pré-venda num pedido com um item: o diálogo mostra a pré-venda nova, sem itens, e o item incluído nela é gravado na pré-venda. */
	@Test
	public void itemIncluidoNaPreVendaGerada() throws Exception {
		VendaFixture venda = new VendaFixture().cria().completa();
		Connection conexao = conexao();
		try {
			configuracaoDoPedido("pedidoGeralConfiguracao", "operacaoVenda=VENDA " + venda.sufixo);
			configuracaoDoPedido("pedidoVendedorClienteConfiguracao", "clienteAvulso=" + venda.sufixo);
			entra();
			HtmlPage dialogo = clica(abre("cadastroPedido"), "incluir");
			preencheFormulario(dialogo, "form:", "pessoa=" + venda.sufixo, "operacao=VENDA " + venda.sufixo, "tabelaPreco=TABELA V " + venda.sufixo);
			dialogo = clica(clica(preencheItem(dialogo, venda), "incluirItem"), "gerarPreVenda");
			Matcher numero = Pattern.compile("Pré-venda (\\d+) gerada\\.").matcher(dialogo.asNormalizedText());
			assertTrue(dialogo.asNormalizedText(), numero.find());
			assertNull(dialogo.asNormalizedText(), dialogo.getFirstByXPath("//table[@id='form:itens']//tr[td[normalize-space(.)='"
				+ venda.descricaoProduto[0] + "']]"));
			// a tabela de preços da pré-venda é a padrão: a do item, escolhida
			preencheFormulario(dialogo, "form:", "tabelaPreco=TABELA V " + venda.sufixo);
			String texto = ((HtmlPage) clica(clica(preencheItem(dialogo, venda), "incluirItem"), "confirmar")).asNormalizedText();
			assertTrue(texto, !texto.contains("Erro") && !texto.contains("não"));
			// uma só pré-venda deste número, com o item
			ResultSet preVenda = WebTestBase.prepara(conexao, "select count(distinct p.id), count(i.id) from pedido p left join pedidoitem i on i.pedido_id = p.id"
				+ " where p.numeroprevenda = ?", numero.group(1)).executeQuery();
			assertTrue(preVenda.next());
			assertEquals(1, preVenda.getInt(1));
			assertEquals(1, preVenda.getInt(2));
		} finally {
			conexao.close();
			configuracaoDoPedido("pedidoGeralConfiguracao", "operacaoVenda=");
			configuracaoDoPedido("pedidoVendedorClienteConfiguracao", "clienteAvulso=");
		}
	}

	/** O item do produto da venda, de uma unidade a 15, no diálogo do pedido. */
	private static HtmlPage preencheItem(HtmlPage dialogo, VendaFixture venda) {
		preencheFormulario(dialogo, "form:", "item_item=1" + venda.sufixo, "item_grade=1" + venda.sufixo + " UNICA", "item_quantidade=1", "item_preco=15");
		HtmlSelect unidade = (HtmlSelect) dialogo.getElementById("form:item_unidade");
		unidade.setSelectedAttribute(unidade.getOptionByValue("U" + venda.sufixo.substring(venda.sufixo.length() - 5)), true);
		return dialogo;
	}

	/** O Alterar do pedido do código dado na lista de pedidos. */
	private HtmlAnchor alteracao(int codigoPedido) throws Exception {
		entra();
		HtmlPage lista = abre("cadastroPedido");
		preencheFormulario(lista, "form:", "codigoPedido=" + codigoPedido);
		lista = clica(lista, "pesquisar");
		return (HtmlAnchor) lista.getFirstByXPath(linha(String.valueOf(codigoPedido)) + "//a[text()='Alterar']");
	}

	/**
	 * A venda, com o seu encerramento pago com um documento a receber, aberta pelo Alterar da lista de pedidos: mostra a sua forma
	 * de pagamento, e a sua rentabilidade (a da venda apagada antes), com os parâmetros de rentabilidade da filial, é regravada.
	 */
	@Test
	public void vendaAbertaComAsFormasDePagamento() throws Exception {
		VendaFixture venda = new VendaFixture().cria().completa();
		entra();
		configura("parametroPorFilialRentabilidade", "form:", "ativo=false", "considerarComissao=PADRAO", "considPrecoCusto=CUSTO_ATUAL",
			"percCustoOperacMes=0", "percOutrasDespeMes=0", "comissaoPadrao=0", "percRentPlanejada=25");
		Connection conexao = conexao();
		try {
			// a forma de pagamento da forma do pedido (inativa: fora das listas das outras telas)
			WebTestBase.prepara(conexao, "with f as (insert into formapagamento (id, version, descricao, ativo, integrabanco, integracaixa,"
				+ " integracartaofinanceira, integrachpredatado, integraconvenio, integracredito, integraagrupamentodocto, isliquidacaodevolucao)"
				+ " values (nextval('hibernate_sequence'), now(), ?, false, false, false, false, false, false, false, false, false) returning id)"
				+ " update formapagamentopedido set formapagamento_id = (select id from f) where encerramentopedido_id = (select encerramento_id"
				+ " from doctopedidodevolucao where id = ?)", "RECEBER " + venda.sufixo, venda.pedidoId).executeUpdate();
			WebTestBase.prepara(conexao, "delete from rentabilidadeitem where rentabilidadevenda_id in (select id from rentabilidadevenda"
				+ " where pedido_id = ?)", venda.pedidoId).executeUpdate();
			WebTestBase.prepara(conexao, "delete from rentabilidadevenda where pedido_id = ?", venda.pedidoId).executeUpdate();
			HtmlPage alteracao = alteracao(venda.codigoPedido).click();
			assertNotNull(alteracao.asNormalizedText(), alteracao.getFirstByXPath("//table[@id='form:formasPagamento']//tr[td[normalize-space(.)='RECEBER "
				+ venda.sufixo + "']]"));
			alteracao = clica(alteracao, "regravarRentabilidade");
			assertTrue(alteracao.asNormalizedText(), alteracao.asNormalizedText().contains("Rentabilidade regravada."));
			ResultSet rentabilidade = WebTestBase.prepara(conexao, "select valorvenda from rentabilidadevenda where pedido_id = ?", venda.pedidoId)
				.executeQuery();
			assertTrue(rentabilidade.next());
			assertEquals(30.0, rentabilidade.getDouble(1), 0);
		} finally {
			conexao.close();
			// os parâmetros vazios de novo, pela tela (a regra dos parâmetros guarda em cache o que leu)
			entra();
			HtmlPage parametros = abre("parametroPorFilialRentabilidade");
			preencheFormulario(parametros, "form:", "considerarComissao=", "considPrecoCusto=", "percCustoOperacMes=", "percOutrasDespeMes=",
				"comissaoPadrao=", "percRentPlanejada=");
			clica(parametros, "confirmar");
		}
	}

	/** Gerar DAV num pedido de um item já gravado pelo diálogo, sem número de DAV: o DAV é gerado no pedido. */
	@Test
	public void davDeUmPedidoGravado() throws Exception {
		VendaFixture venda = new VendaFixture().cria().completa();
		Connection conexao = conexao();
		try {
			// o perfil de imposto do produto e a operação de venda dos parâmetros do pedido, que o DAV toma
			perfilDeImposto(conexao, venda);
			configuracaoDoPedido("pedidoGeralConfiguracao", "operacaoVenda=VENDA " + venda.sufixo);
			entra();
			HtmlPage dialogo = clica(abre("cadastroPedido"), "incluir");
			preencheFormulario(dialogo, "form:", "pessoa=" + venda.sufixo, "operacao=VENDA " + venda.sufixo, "tabelaPreco=TABELA V " + venda.sufixo);
			String texto = ((HtmlPage) clica(clica(preencheItem(dialogo, venda), "incluirItem"), "confirmar")).asNormalizedText();
			assertTrue(texto, !texto.contains("Erro") && !texto.contains("não"));
			ResultSet gravado = WebTestBase.prepara(conexao, "select d.codigopedido, d.id from doctopedidodevolucao d join pedido p on p.id = d.id"
				+ " where d.pessoa_id = (select pessoa_id from doctopedidodevolucao where id = ?) and d.id <> ?", venda.pedidoId, venda.pedidoId).executeQuery();
			assertTrue(gravado.next());
			long id = gravado.getLong(2);
			HtmlPage alteracao = clica(alteracao(gravado.getInt(1)).click(), "gerarDAV");
			assertTrue(alteracao.asNormalizedText(), alteracao.asNormalizedText().contains("gerado."));
			ResultSet dav = WebTestBase.prepara(conexao, "select numerodav from pedido where id = ?", id).executeQuery();
			assertTrue(dav.next());
			assertNotNull(dav.getString(1));
		} finally {
			configuracaoDoPedido("pedidoGeralConfiguracao", "operacaoVenda=");
			conexao.close();
		}
	}

	@Test
	public void sugestaoDeCompraDosProdutosVendidos() throws Exception {
		VendaFixture venda = new VendaFixture().cria().marca().subGrupoESegmento().fornecedor();
		Connection conexao = conexao();
		try {
			OrdemCompraWebTest.insereComprador(conexao, "C" + venda.sufixo, "COMPRADOR " + venda.sufixo);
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
		// gerar cotação de compras: sem produto marcado, a mensagem da fachada; sem comprador, a da regra; com o segundo
		// produto marcado (o vendido em 2: a venda esperada de 30 dias é 2/3, 1 na unidade sem decimais), o comprador, a
		// validade e o fornecedor, a cotação que a seleção de propostas lista
		entra();
		lista = clica(abre("consultaSugestaoCompra"), "pesquisar");
		lista = clica(lista, "gerarCotacao");
		assertTrue(lista.asNormalizedText(), lista.asNormalizedText().contains("Não existe sugestão de compras para estes itens."));
		((HtmlCheckBoxInput) lista.getFirstByXPath("//tr[td[normalize-space(.)='" + venda.descricaoProduto[1] + "']]//input[@type='checkbox']")).setChecked(true);
		preencheFormulario(lista, "form:", "dataValidade=" + new SimpleDateFormat("dd/MM/yyyy").format(new Date()),
			"fornecedoresCotacao=" + venda.nomeFornecedor);
		lista = clica(lista, "gerarCotacao");
		assertTrue(lista.asNormalizedText(), lista.asNormalizedText().contains("O preenchimento do campo \"Comprador\" é obrigatório."));
		preencheFormulario(lista, "form:", "comprador=COMPRADOR " + venda.sufixo);
		lista = clica(lista, "gerarCotacao");
		Matcher gerada = Pattern.compile("Cotação de compras (\\d+) gerada.").matcher(lista.asNormalizedText());
		assertTrue(lista.asNormalizedText(), gerada.find());
		entra();
		HtmlPage selecao = abre("consultaSelecaoProposta");
		preencheFormulario(selecao, "form:", "filial=001 - Loja Exemplo");
		selecao = clica(selecao, "pesquisar");
		assertNotNull(selecao.asNormalizedText(), selecao.getFirstByXPath("//table[@id='form:dados']//tr[td[normalize-space(.)='" + gerada.group(1) + "']]"));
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
		Connection conexao = conexao();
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

	/** O perfil de imposto do produto da venda, de que o DAV exporta a alíquota do ECF (nenhuma tela desta parte o liga ao produto). */
	private static void perfilDeImposto(Connection conexao, VendaFixture venda) throws SQLException {
		WebTestBase.prepara(conexao, "with i as (insert into impostoitem (id, version, ativo, descricao) values (nextval('hibernate_sequence'), now(), true, ?)"
			+ " returning id), p as (insert into impostoproduto (id, aliqicmsecf, baseicmsecf, lucrosubsttribentrada, situacaotributaria) select id, 0, 0, 0, 0"
			+ " from i returning id) update produto set imposto_id = (select id from p) where id = (select id from item where codigo = ?)",
			"IMPOSTO " + venda.sufixo, "1" + venda.sufixo).executeUpdate();
	}

	/** Grava os campos dados na tela da configuração do pedido desta ação (Utilitários > Configurações). */
	private void configuracaoDoPedido(String acao, String... campos) throws Exception {
		entra();
		configura(acao, "form:", campos);
	}

	private static String linha(String valor) {
		return "//table[@id='form:dados']//tr[td[normalize-space(.)='" + valor + "']]";
	}

	private static <P extends Page> P clica(HtmlPage pagina, String botao) throws Exception {
		return ((HtmlElement) pagina.getElementById("form:" + botao)).click();
	}
}
