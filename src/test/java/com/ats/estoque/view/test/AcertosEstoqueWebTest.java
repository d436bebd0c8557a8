package com.ats.estoque.view.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.htmlunit.Page;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlOption;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;

/**
 * O ciclo do inventário e os acertos de estoque pelas telas: dois produtos acabados (com o imposto, o grupo, a unidade, a
 * tabela de preço e a classificação fiscal que pedem) contados num inventário, o acerto desse inventário e os
 * relatórios que comparam a contagem com o estoque; o documento de acerto de estoque (com o custo digitado,
 * que sai no reajuste por custo alterado) alterado (uma linha excluída) não deixa o movimento da linha excluída; o acerto de uma linha; a listagem de solicitações, a exportação para o coletor, os
 * parâmetros de séries, as consultas de séries (com séries escritas por SQL) e as consultas e impressões do despacho na filial
 * da sessão; a solicitação de uma segunda filial aprovada, despachada e recebida; o despacho de dois itens com um desfeito e
 * despachado de novo; as montagens do acerto de partes.
 */
public class AcertosEstoqueWebTest extends ProdutosWebTestBase {

	private static final String N = String.valueOf(10000 + (System.currentTimeMillis() + 7) % 90000);
	/** A data do inventário: um dia passado só desta execução (o acerto leva todos os inventários da data). */
	private static final Date DATA = new Date(System.currentTimeMillis() - 86400000L * (2 + Long.parseLong(N) % 3000));
	private static String[] codigos;

	/**
	 * Para cada tela de acerto de inventário (a de itens e a de partes de produto), o inventário de um dia passado com os dois
	 * produtos (3 e 7 contados) é acertado por ela e sai no comparativo de inventário, com o estoque do dia e a diferença; o
	 * primeiro acerto sai no relatório de divergência do acerto. Antes de confirmar, o diálogo imprime as divergências das
	 * digitações da data com o estoque (o de itens, o relatório de itens divergentes; o de partes, o de divergência parcial).
	 */
	@Test
	public void acertoInventarioDosItensContados() throws Exception {
		entra();
		produtos();
		inclui("cadastroCausaInventario", "descricao=CAUSA A" + N);
		// o acerto lê o endereço da filial, que os primeiros registros não dão (nenhuma tela desta parte o faz)
		try (Connection conexao = conexao()) {
			conexao.createStatement().executeUpdate("insert into endereco (id, logradouro, numero) values (nextval('hibernate_sequence'), 'RUA A', '1')");
			conexao.createStatement().executeUpdate("update pessoa set endereco_id = currval('hibernate_sequence') where endereco_id is null"
				+ " and id in (select id from filial where codigofilial = '001')");
		}
		String[] telas = { "cadastroAcertoInventario", "cadastroAcertoInventarioParteProduto" };
		for (int tela = 0; tela < telas.length; tela++) {
			String data = new SimpleDateFormat("dd/MM/yyyy").format(new Date(DATA.getTime() - 86400000L * tela));
			cliente.getPage(url("principal.ats"));
			HtmlPage pagina = abre("cadastroInventario").getHtmlElementById("consulta:incluir").click();
			preencheFormulario(pagina, "manutencao:", "dataInventario=" + data, "causaInventario=CAUSA A" + N);
			for (int i = 0; i < 2; i++) {
				preencheFormulario(pagina, "manutencao:", "item_item=" + codigos[i], "item_grade=" + codigos[i] + " PADRÃO",
					"item_unidade=UNID A" + N, "item_quantidade=" + (3 + 4 * i));
				pagina = pagina.getHtmlElementById("manutencao:incluirItem").click();
			}
			pagina = pagina.getHtmlElementById("manutencao:confirmar").click();
			assertTrue(pagina.asNormalizedText(), mensagens(pagina).isEmpty());
			cliente.getPage(url("principal.ats"));
			pagina = abre(telas[tela]).getHtmlElementById("consulta:incluir").click();
			preencheFormulario(pagina, "manutencao:", "dataDoInventario=" + data, "tipoDeAcerto=INDIVIDUAL", "estoqueConsiderado=ATUAL");
			pagina = pagina.getHtmlElementById("manutencao:atualizar").click();
			// antes do acerto, as divergências da digitação (a de itens) e as parciais (a de partes) com o estoque zero da data
			String divergencias = textoPdf(pagina.getHtmlElementById("manutencao:divergencias").click());
			assertTrue(telas[tela] + ": " + divergencias, divergencias.contains(codigos[0]) && divergencias.contains(codigos[1])
				&& divergencias.contains(tela == 0 ? "diferencaEstoque 7,00 estoque 0,00" : "estoqueContado 7,00 estoqueFisico 0,00 diferenca 7,00"));
			pagina = pagina.getHtmlElementById("manutencao:confirmar").click();
			assertTrue(telas[tela] + ": " + pagina.asNormalizedText(), mensagens(pagina).isEmpty());
			String texto = imprime("relatorioComparativoInventario", "dataInventario=" + data, "ordem=CODIGO", "agrupa=NAO_AGRUPAR");
			// o acerto movimenta o estoque na data de hoje: no dia do inventário o estoque é zero e a diferença, o contado
			assertTrue(texto, texto.contains("ACERTO0 " + N) && texto.contains("estoque 0,00 diferenca 7,00") && texto.contains("quantDigitada 7,00"));
		}
		String texto = imprime("relatorioDivergenciaAcertoInventario", "dataDigitacaoIventario=" + new SimpleDateFormat("dd/MM/yyyy").format(DATA));
		assertTrue(texto, texto.contains(codigos[0]) && texto.contains(codigos[1]));
	}

	/**
	 * O documento de acerto de estoque (entrada) com os dois produtos, alterado sem a linha do segundo: o primeiro produto
	 * fica com um só movimento do documento e o segundo com nenhum.
	 */
	@Test
	public void documentoAcertoEstoqueAlteradoSemUmaLinha() throws Exception {
		entra();
		produtos();
		cliente.getPage(url("principal.ats"));
		// o custo digitado fica no documento só com o parâmetro da filial da sessão que o permite (a tela de parâmetros de acerto de estoque)
		custoNaEntrada(true);
		HtmlPage pagina = abre("cadastroDocumentoAcertoEstoque").getHtmlElementById("consulta:incluir").click();
		for (String codigo : codigos) {
			preencheFormulario(pagina, "manutencao:", "documento=DOC" + N, "tipoMovEstoque=ENTRADA_ES", "item_item=" + codigo,
				"item_grade=" + codigo + " PADRÃO", "item_quantidade=5", "item_precoCusto=4.2");
			pagina = pagina.getHtmlElementById("manutencao:incluirItem").click();
		}
		pagina = pagina.getHtmlElementById("manutencao:confirmar").click();
		assertTrue(pagina.asNormalizedText(), mensagens(pagina).isEmpty());
		// o custo da entrada (4,20, que nenhum outro teste dá aos produtos) muda o deles: o reajuste de preços por custo alterado, entradas e saídas de ontem a amanhã, o lista
		cliente.getPage(url("principal.ats"));
		HtmlPage reajuste = abre("consultaReajustePrecoCustoAlterado");
		SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
		preencheFormulario(reajuste, "form:", "tipoPeriodo=ENTRADAS_SAIDAS", "periodo_dataInicio=" + formato.format(new Date(System.currentTimeMillis() - 86400000L)),
			"periodo_dataFinal=" + formato.format(new Date(System.currentTimeMillis() + 86400000L)), "tipoFiltragemProduto=PRODUTOS_SEM_CONTROLE_GRADE");
		reajuste = reajuste.getHtmlElementById("form:consultar").click();
		assertTrue(reajuste.asNormalizedText(), reajuste.getHtmlElementById("form:dados").asNormalizedText().contains(codigos[0]));
		custoNaEntrada(false);
		pagina = excluiLinha(acha("cadastroDocumentoAcertoEstoque", "DOC" + N), codigos[1]).getHtmlElementById("manutencao:confirmar").click();
		assertTrue(pagina.asNormalizedText(), mensagens(pagina).isEmpty());
		try (Connection conexao = conexao();
			PreparedStatement consulta = conexao.prepareStatement("select i.codigo, count(m.id) from item i left join acertoestoque a"
				+ " on a.item_id = i.id and a.documento = ? left join relacaomovimentoestoque r on r.acerto_id = a.id left join movimentoestoque m"
				+ " on m.id = r.movimentoestoque_id where i.codigo in (?, ?) group by i.codigo order by i.codigo")) {
			consulta.setString(1, "DOC" + N);
			consulta.setString(2, codigos[0]);
			consulta.setString(3, codigos[1]);
			ResultSet movimentos = consulta.executeQuery();
			assertTrue(movimentos.next() && movimentos.getInt(2) == 1 && movimentos.next() && movimentos.getInt(2) == 0);
		}
		// sem o parâmetro, a entrada leva o custo atual, não o digitado
		assertEquals("", inclui("cadastroAcertoEstoque", "documento=CUSTO" + N, "filial=Loja Exemplo", "item=" + codigos[0], "grade=" + codigos[0] + " PADRÃO",
			"quantidade=1", "precoCusto=9.87", "tipoMovEstoque=ENTRADA_ES"));
		try (Connection conexao = conexao()) {
			ResultSet custo = prepara(conexao, "select precocusto from acertoestoque where documento = ?", "CUSTO" + N).executeQuery();
			assertTrue(custo.next() && Math.abs(custo.getDouble(1) - 9.87) > 0.001);
		}
	}

	/**
	 * O inventário de um mês anterior, achado na lista pelo seu período e alterado sem a linha do segundo produto, não deixa
	 * a linha excluída na tabela dos itens.
	 */
	@Test
	public void inventarioAlteradoSemUmaLinha() throws Exception {
		entra();
		produtos();
		inclui("cadastroCausaInventario", "descricao=CAUSA B" + N);
		String data = new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() - 86400000L * 40));
		cliente.getPage(url("principal.ats"));
		HtmlPage pagina = abre("cadastroInventario").getHtmlElementById("consulta:incluir").click();
		preencheFormulario(pagina, "manutencao:", "dataInventario=" + data, "causaInventario=CAUSA B" + N);
		for (String codigo : codigos) {
			preencheFormulario(pagina, "manutencao:", "item_item=" + codigo, "item_grade=" + codigo + " PADRÃO", "item_unidade=UNID A" + N,
				"item_quantidade=2");
			pagina = pagina.getHtmlElementById("manutencao:incluirItem").click();
		}
		pagina = pagina.getHtmlElementById("manutencao:confirmar").click();
		assertTrue(pagina.asNormalizedText(), mensagens(pagina).isEmpty());
		pagina = excluiLinha(acha("cadastroInventario", "CAUSA B" + N, "periodo_dataInicio=" + data, "periodo_dataFinal=" + data), codigos[1])
			.getHtmlElementById("manutencao:confirmar").click();
		assertTrue(pagina.asNormalizedText(), mensagens(pagina).isEmpty());
		try (Connection conexao = conexao();
			PreparedStatement consulta = conexao.prepareStatement("select count(*) from iteminventario ii join item i on i.id = ii.item_id"
				+ " where i.codigo = ? and not exists (select 1 from inventario_iteminventario j where j.itens_id = ii.id)")) {
			consulta.setString(1, codigos[1]);
			ResultSet linhas = consulta.executeQuery();
			assertTrue(linhas.next() && linhas.getInt(1) == 0);
		}
	}

	/** O acerto de estoque de uma linha (entrada de 2 do primeiro produto) é incluído, achado na lista e aberto dela. */
	@Test
	public void acertoEstoqueDeUmaLinha() throws Exception {
		entra();
		produtos();
		String mensagens = inclui("cadastroAcertoEstoque", "documento=LINHA" + N, "filial=Loja Exemplo", "item=" + codigos[0], "grade=" + codigos[0] + " PADRÃO",
			"quantidade=2", "precoCusto=3", "tipoMovEstoque=ENTRADA_ES");
		assertTrue(mensagens, mensagens.isEmpty());
		cliente.getPage(url("principal.ats"));
		HtmlPage lista = abre("cadastroAcertoEstoque").getHtmlElementById("consulta:pesquisar").click();
		assertTrue(lista.asNormalizedText(), lista.getHtmlElementById("consulta:dados").asNormalizedText().contains("LINHA" + N));
		for (HtmlElement linha : lista.getHtmlElementById("consulta:dados").getElementsByTagName("tr")) {
			if (linha.asNormalizedText().contains("LINHA" + N)) {
				// o diálogo prepara a linha para exibição como um documento de uma linha
				HtmlPage dialogo = linha.getElementsByTagName("a").get(0).click();
				assertTrue(dialogo.asNormalizedText(), mensagens(dialogo).isEmpty() && dialogo.asNormalizedText().contains("LINHA" + N));
			}
		}
	}

	/**
	 * A solicitação de mercadorias do primeiro produto, incluída pela sua tela, sai na listagem de solicitações de hoje que
	 * aguardam aprovação, e o segundo produto digitado a deixa de fora; o primeiro produto sai na exportação para o coletor.
	 */
	@Test
	public void listagemSolicitacaoEExportacaoColetor() throws Exception {
		entra();
		produtos();
		cliente.getPage(url("principal.ats"));
		HtmlPage pagina = abre("cadastroSolicitacaoMercadorias").getHtmlElementById("consulta:incluir").click();
		preencheFormulario(pagina, "manutencao:", "filialDestino=001 - Loja Exemplo", "item_item=" + codigos[0], "item_grade=" + codigos[0] + " PADRÃO",
			"item_unidade=UNID A" + N, "item_quantidade=4");
		pagina = pagina.getHtmlElementById("manutencao:incluirItem").click();
		pagina = pagina.getHtmlElementById("manutencao:confirmar").click();
		assertTrue(pagina.asNormalizedText(), mensagens(pagina).isEmpty());
		String hoje = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		cliente.getPage(url("principal.ats"));
		HtmlPage consulta = null;
		for (String codigo : codigos) {
			cliente.getPage(url("principal.ats"));
			consulta = abre("consultaListagemSolicitacaoMercadoria");
			preencheFormulario(consulta, "consulta:", "periodo_dataInicio=" + hoje, "periodo_dataFinal=" + hoje, "status=AGUARDANDO_APROVACAO", "item=" + codigo);
			consulta = consulta.getHtmlElementById("consulta:consultar").click();
			assertEquals(codigo + ": " + consulta.asNormalizedText(), codigo == codigos[0],
				consulta.getHtmlElementById("consulta:dados").asNormalizedText().contains("Loja Exemplo"));
		}
		cliente.getPage(url("principal.ats"));
		consulta = abre("consultaExportacaoArquivoColetor");
		preencheFormulario(consulta, "consulta:", "stringPesquisa=" + codigos[0], "grupo=GRUPO A" + N);
		consulta = consulta.getHtmlElementById("consulta:consultar").click();
		assertTrue(consulta.asNormalizedText(), consulta.getHtmlElementById("consulta:dados").asNormalizedText().contains("ACERTO0 " + N));
		// outro grupo deixa os produtos fora
		inclui("cadastroGrupo", "nome=GRUPO C" + N);
		cliente.getPage(url("principal.ats"));
		consulta = abre("consultaExportacaoArquivoColetor");
		preencheFormulario(consulta, "consulta:", "grupo=GRUPO C" + N);
		consulta = consulta.getHtmlElementById("consulta:consultar").click();
		assertFalse(consulta.asNormalizedText(), consulta.getHtmlElementById("consulta:dados").asNormalizedText().contains("ACERTO0 " + N));
	}

	/**
	 * Séries de custo 3 (duas do primeiro produto, uma do segundo), cada uma de uma entrada por acerto importado de hoje escrita por SQL
	 * (nenhuma tela desta parte lança séries): o primeiro produto deixa a do segundo fora da consulta de séries em estoque, da de tempo
	 * de estoque das séries (na filial 001; e da impressão e da planilha de cada uma pelo seu Imprimir e Gerar planilha) e da movimentação de séries.
	 * A impressão das séries em estoque traz o custo total das duas. Vendida a primeira (a venda também por SQL), a consulta de tempo de
	 * estoque das vendidas, com a data base em branco, a lista, imprime e gera a planilha.
	 */
	@Test
	public void seriesDosDoisProdutos() throws Exception {
		entra();
		produtos();
		try (Connection conexao = conexao();
			PreparedStatement serie = conexao.prepareStatement("with m as (insert into movimentoestoque (id, datamovimento, estoque, precocusto,"
				+ " quantidade, tipomovestoque, filial_id, item_id) select nextval('hibernate_sequence'), current_date, 0, 3, 1, 5, f.id, i.id from filial f,"
				+ " item i where f.codigofilial = '001' and i.codigo = ? returning id, filial_id, item_id), a as (insert into acertoestoque (id, version,"
				+ " dataacerto, documento, precocusto, quantidade, tipomovestoque, filial_id, item_id, relacionamentograde_id) select"
				+ " nextval('hibernate_sequence'), now(), current_date, ?, 3, 1, 'ENTRADA_ES', filial_id, item_id, (select max(g.id) from relacionamentograde g"
				+ " where g.produto_id = item_id) from m returning id), r as (insert into relacaomovimentoestoque (tiporelacao, id, movimentoestoque_id, acerto_id)"
				+ " select 'acertoEstoque', nextval('hibernate_sequence'), m.id, a.id from m, a returning id), s as (insert into serial (id, datamovimento,"
				+ " sequencia, serial, tipomovestoque, ultimomov, filial_id, item_id) select nextval('hibernate_sequence'), current_date, 1, ?, 5, true,"
				+ " filial_id, item_id from m returning id), d as (insert into documentoestoqueimportado (id, codigo) select nextval('hibernate_sequence'),"
				+ " ? returning id), j as (insert into documentoestoqueimportado_acertoestoque (documentoestoqueimportado_id, documentosimportados_id)"
				+ " select d.id, a.id from d, a) insert into relacaoserial (dtype, id, relacaoestoque_id, serial_id, acertoestoque_id)"
				+ " select 'AcertoEstoqueSerial', nextval('hibernate_sequence'), r.id, s.id, a.id from r, s, a")) {
			for (int i = 0; i < 3; i++) {
				serie.setString(1, codigos[i % 2]);
				for (int parametro = 2; parametro <= 4; parametro++) {
					serie.setString(parametro, "SERIE" + i + N);
				}
				serie.executeUpdate();
			}
		}
		cliente.getPage(url("principal.ats"));
		HtmlPage consulta = abre("consultaSerieEmEstoque");
		preencheFormulario(consulta, "consulta:", "tipoVisao=ANALITICO", "produto=" + codigos[0]);
		consulta = consulta.getHtmlElementById("consulta:consultar").click();
		String dados = consulta.getHtmlElementById("consulta:dados").asNormalizedText();
		assertTrue(dados, dados.contains("SERIE0" + N) && !dados.contains("SERIE1" + N));
		// o Imprimir da consulta imprime as suas linhas (o diálogo de impressão, sem linhas no menu, não está nele)
		dados = textoPdf(consulta.getHtmlElementById("consulta:imprimir").click());
		// as duas séries do produto, de custo 3: o custo total 6,00, e o cabeçalho sem as linhas (os nomes das suas classes)
		assertTrue(dados, dados.contains("SERIE0" + N) && !dados.contains("SERIE1" + N) && dados.contains("custoTotal 6,00") && !dados.contains("com.ats"));
		dados = textoPlanilha(consulta.getHtmlElementById("consulta:planilha").click());
		assertTrue(dados, dados.contains("SERIE2" + N) && !dados.contains("SERIE1" + N) && !dados.contains("com.ats"));
		cliente.getPage(url("principal.ats"));
		consulta = abre("consultaTempoEstoqueSerial");
		preencheFormulario(consulta, "consulta:", "limiteDiasEstoque=0", "tipoFiltroDiasEstoque=Maior ou igual ao limite", "dataBaseDiasEmEstoque=DATA_ENTRADA",
			"ordenacao=DIAS_ESTOQUE", "tipoSerialTempoEmEstoque=EM_ESTOQUE", "considerarSeriaisImportacaoDeEstoque=true", "item=" + codigos[0],
			"filiais=001 - Loja Exemplo");
		consulta = consulta.getHtmlElementById("consulta:consultar").click();
		dados = consulta.getHtmlElementById("consulta:dados").asNormalizedText();
		assertTrue(dados, dados.contains("ACERTO0 " + N) && !dados.contains("ACERTO1 " + N));
		dados = textoPdf(consulta.getHtmlElementById("consulta:imprimir").click());
		assertTrue(dados, dados.contains("ACERTO0 " + N) && !dados.contains("ACERTO1 " + N));
		dados = textoPlanilha(consulta.getHtmlElementById("consulta:planilha").click());
		assertTrue(dados, dados.contains("ACERTO0 " + N) && !dados.contains("ACERTO1 " + N));
		// a SERIE0 vendida hoje (a venda, como a série, escrita por SQL): as vendidas das séries importadas contam os dias da data do
		// acerto, sem a data base, e a consulta delas com a data base em branco imprime e gera a planilha
		try (Connection conexao = conexao()) {
			prepara(conexao, "with p as (insert into doctopedidodevolucao (id, acrescimo, codigopedido, comissaoperc, comissaopercservico, datapedido,"
				+ " descontocredito, descontoperc, descontotroca, descontovalor, faturado, seguro, tipopedido, totalitens, totalpedido, filial_id)"
				+ " select nextval('hibernate_sequence'), 0, ?, 0, 0, current_date, 0, 0, 0, 0, true, 0, 1, 0, 0, id from filial where codigofilial = '001'"
				+ " returning id, filial_id), q as (insert into pedido (id, excluido) select id, false from p), i as (insert into pedidoitem (id, descontoperc,"
				+ " descontovalor, preco, precoconvertido, quantidade, quantidadeconvertida, sequencia, totalitem, totalitemrateado, item_id, pedido_id)"
				+ " select nextval('hibernate_sequence'), 0, 0, 3, 3, 1, 1, 1, 3, 3, e.item_id, p.id from p, serial e where e.serial = ? returning id, item_id),"
				+ " m as (insert into movimentoestoque (id, datamovimento, estoque, precocusto, quantidade, tipomovestoque, filial_id, item_id) select"
				+ " nextval('hibernate_sequence'), current_date, 0, 3, 1, 51, p.filial_id, i.item_id from p, i returning id, filial_id, item_id),"
				+ " r as (insert into relacaomovimentoestoque (tiporelacao, id, movimentoestoque_id, pedidoitem_id) select 'pedidoItem',"
				+ " nextval('hibernate_sequence'), m.id, i.id from m, i returning id), s as (insert into serial (id, datamovimento, sequencia, serial,"
				+ " tipomovestoque, ultimomov, filial_id, item_id) select nextval('hibernate_sequence'), current_date, 2, ?, 51, true, filial_id, item_id"
				+ " from m returning id) insert into relacaoserial (dtype, id, relacaoestoque_id, serial_id, pedidoitem_id) select 'PedidoItemSerial',"
				+ " nextval('hibernate_sequence'), r.id, s.id, i.id from r, s, i", Integer.valueOf(N), "SERIE0" + N, "SERIE0" + N).executeUpdate();
		}
		String hoje = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		preencheFormulario(consulta, "consulta:", "dataBaseDiasEmEstoque=", "tipoSerialTempoEmEstoque=VENDIDO", "periodo_dataInicio=" + hoje, "periodo_dataFinal=" + hoje);
		consulta = consulta.getHtmlElementById("consulta:consultar").click();
		dados = consulta.getHtmlElementById("consulta:dados").asNormalizedText();
		assertTrue(dados, dados.contains("ACERTO0 " + N));
		dados = textoPdf(consulta.getHtmlElementById("consulta:imprimir").click());
		assertTrue(dados, dados.contains("SERIE0" + N) && dados.contains("seriaisConsiderar Vendido"));
		dados = textoPlanilha(consulta.getHtmlElementById("consulta:planilha").click());
		assertTrue(dados, dados.contains("SERIE0" + N) && !dados.contains("SERIE2" + N));
		SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
		String texto = imprime("relatorioSeriesMovimentacao", "periodo_dataInicio=" + formato.format(new Date(System.currentTimeMillis() - 86400000L)),
			"periodo_dataFinal=" + formato.format(new Date(System.currentTimeMillis() + 86400000L)), "tipoRelatorio=AMBOS", "produto=" + codigos[0]);
		assertTrue(texto, texto.contains("SERIE0" + N) && !texto.contains("SERIE1" + N));
	}

	/**
	 * As consultas de despacho, recepção e reservas de estoque, com os seus campos (período, filiais, produto, grade)
	 * preenchidos, consultam na filial da sessão (sem solicitação aprovada
	 * do produto: a lista vazia, sem mensagem); o romaneio, a separação de
	 * estoque, as reservas, a divergência da conferência cega e as séries divergentes imprimem com a filial da sessão.
	 */
	@Test
	public void despachoRecepcaoEReservasNaFilialDaSessao() throws Exception {
		entra();
		produtos();
		String hoje = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		String[][] consultas = { { "consultaDespachoMercadoria", "periodo_dataInicio=01/01/2020", "periodo_dataFinal=" + hoje,
			"filiais=001 - Loja Exemplo", "produto=" + codigos[0] }, { "consultaRecepcaoMercadoria", "filiais=001 - Loja Exemplo", "item=" + codigos[0] },
			{ "consultaReservaEstoque", "item=" + codigos[0], "relacionamentoGrade=" + codigos[0] + " PADRÃO" } };
		for (String[] campos : consultas) {
			String consulta = campos[0];
			cliente.getPage(url("principal.ats"));
			HtmlPage pagina = abre(consulta);
			preencheFormulario(pagina, "consulta:", Arrays.copyOfRange(campos, 1, campos.length));
			pagina = pagina.getHtmlElementById("consulta:consultar").click();
			assertTrue(consulta + ": " + pagina.asNormalizedText(), pagina.getHtmlElementById("consulta:mensagens").asNormalizedText().isEmpty()
				&& pagina.getElementById("consulta:dados") != null);
		}
		for (String relatorio : new String[] { "relatorioRomaneio", "relatorioSeparacaoEstoque", "relatorioReservaEstoque",
				"relatorioDivergenciaConferenciaCega", "relatorioDivergenciasItemSerieInventario" }) {
			String texto = imprime(relatorio);
			assertTrue(relatorio + ": " + texto, texto.contains("Loja Exemplo"));
		}
	}

	/**
	 * Uma solicitação da segunda filial (incluída pela tela de filiais, a sessão entra nela) à 001, de 4 do primeiro produto,
	 * com 10 em estoque na 001 pelo início de estoque: sem a permissão da filial (o ADMIN fora dos aprovadores nos parâmetros da
	 * filial), aprovar dá a mensagem; com ela (o ADMIN marcado nos parâmetros), a listagem reprova o item, aprova o reprovado (3), exclui a sua reserva e o
	 * aprova de novo, e as reservas listam os 3; o despacho os lista e despacha (a
	 * 001 fica com 7), desfeito volta (10) e despachado de novo; a recepção da segunda filial, sem despacho marcado, dá a
	 * mensagem do serviço; marcado, recebe (a segunda filial fica com 3), e o despacho recebido não se desfaz.
	 */
	@Test
	public void solicitacaoAprovadaDespachadaERecebida() throws Exception {
		entra();
		produtos();
		String[] segunda = segundaFilial(N);
		String filial = segunda[0];
		assertEquals("", incluiComItem("cadastroInicioEstoque", "item_item=" + codigos[0], "item_grade=" + codigos[0] + " PADRÃO",
			"item_unidade=UNID A" + N, "item_quantidade=10", "item_precoMedio=2", "item_precoCusto=3"));
		double inicial = estoque("001", codigos[0]);
		entraNaFilial(segunda[1]);
		assertEquals("", incluiComItem("cadastroSolicitacaoMercadorias", "filialDestino=001 - Loja Exemplo", "item_item=" + codigos[0],
			"item_grade=" + codigos[0] + " PADRÃO", "item_unidade=UNID A" + N, "item_quantidade=4"));
		entra();
		aprovadores(false);
		String hoje = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		String[] listagem = { "periodo_dataInicio=" + hoje, "periodo_dataFinal=" + hoje, "item=" + codigos[0], null };
		HtmlPage pagina;
		HtmlElement linha;
		// cada passo: o status listado, o comando e a sua mensagem
		for (String[] passo : new String[][] { { "AGUARDANDO_APROVACAO", "aprovar", "não possui permissão" },
				{ "AGUARDANDO_APROVACAO", "reprovar", "Itens reprovados" }, { "REPROVADO", "aprovar", "Itens aprovados" },
				{ "APROVADO", "excluirReserva", "Reserva excluída" }, { "AGUARDANDO_APROVACAO", "aprovar", "Itens aprovados" } }) {
			listagem[3] = "status=" + passo[0];
			pagina = consulta("consultaListagemSolicitacaoMercadoria", listagem);
			linha = pagina.getFirstByXPath("//tr[td[normalize-space(.)='" + filial + "']]");
			if (passo[1].equals("excluirReserva")) {
				passo[1] = campo(linha, "excluirReserva");
			} else {
				preencheFormulario(pagina, "", campo(linha, "selecionado") + "=true", campo(linha, "quantidadeAprovada") + "=3");
				passo[1] = "consulta:" + passo[1];
			}
			String mensagens = clica(pagina, passo[1]);
			assertTrue(passo[0] + ": " + mensagens, mensagens.contains(passo[2]));
			if (passo[2].startsWith("não")) {
				aprovadores(true);
			}
		}
		HtmlElement reserva = consulta("consultaReservaEstoque", "item=" + codigos[0], "relacionamentoGrade=" + codigos[0] + " PADRÃO")
			.getFirstByXPath("//tr[td[normalize-space(.)='" + codigos[0] + "']]/td[2]");
		assertTrue(String.valueOf(reserva), reserva != null && reserva.asNormalizedText().startsWith("3"));
		String[] despacho = { "periodo_dataInicio=01/01/2020", "periodo_dataFinal=" + hoje, "produto=" + codigos[0] };
		for (String acao : new String[] { "despachar", "desfazer", "despachar" }) {
			pagina = consulta("consultaDespachoMercadoria", despacho);
			linha = pagina.getFirstByXPath("//tr[td[normalize-space(.)='" + filial + "']]");
			if (acao.equals("despachar")) {
				preencheFormulario(pagina, "", campo(linha, "selecionado") + "=true");
			}
			String mensagem = clica(pagina, acao.equals("despachar") ? "consulta:despachar" : campo(linha, "desfazer"));
			assertTrue(mensagem, mensagem.contains(acao.equals("despachar") ? "despachados" : "desfeito"));
			assertEquals(mensagem, inicial - (acao.equals("despachar") ? 3 : 0), estoque("001", codigos[0]), 0.001);
		}
		entraNaFilial(segunda[1]);
		double destino = estoque(filial, codigos[0]);
		pagina = consulta("consultaRecepcaoMercadoria", "item=" + codigos[0]);
		assertTrue(pagina.asNormalizedText(), clica(pagina, "consulta:receber").contains("nenhum despacho foi informado"));
		linha = pagina.getFirstByXPath("//tr[td[normalize-space(.)='001']]");
		preencheFormulario(pagina, "", campo(linha, "selecionado") + "=true");
		assertTrue(pagina.asNormalizedText(), clica(pagina, "consulta:receber").contains("recebidas"));
		assertEquals(destino + 3, estoque(filial, codigos[0]), 0.001);
		entra();
		pagina = consulta("consultaDespachoMercadoria", despacho);
		linha = pagina.getFirstByXPath("//tr[td[normalize-space(.)='" + filial + "']]");
		assertTrue(pagina.asNormalizedText(), clica(pagina, campo(linha, "desfazer")).contains("já foi entregue"));
	}

	/**
	 * Uma solicitação de uma terceira filial à 001, de 2 de cada produto, aprovada e despachada num só despacho: o despacho do
	 * segundo desfeito (a 001 o tem de volta), ele volta à lista para despachar e é despachado; a recepção da terceira filial
	 * recebe os dois, que ficam com 2 cada nela.
	 */
	@Test
	public void despachoDeDoisItensComUmDesfeito() throws Exception {
		entra();
		produtos();
		String[] terceira = segundaFilial(String.valueOf(10000 + (Long.parseLong(N) - 9999) % 90000));
		String filial = terceira[0];
		double[] inicial = new double[2];
		for (int i = 0; i < 2; i++) {
			// uma entrada de 10 na 001 (o início de estoque do produto é um só)
			assertEquals("", inclui("cadastroAcertoEstoque", "documento=DESP" + i + N, "filial=Loja Exemplo", "item=" + codigos[i],
				"grade=" + codigos[i] + " PADRÃO", "quantidade=10", "precoCusto=3", "tipoMovEstoque=ENTRADA_ES"));
			inicial[i] = estoque("001", codigos[i]);
		}
		entraNaFilial(terceira[1]);
		cliente.getPage(url("principal.ats"));
		HtmlPage pagina = abre("cadastroSolicitacaoMercadorias").getHtmlElementById("consulta:incluir").click();
		for (String codigo : codigos) {
			preencheFormulario(pagina, "manutencao:", "filialDestino=001 - Loja Exemplo", "item_item=" + codigo, "item_grade=" + codigo + " PADRÃO",
				"item_unidade=UNID A" + N, "item_quantidade=2");
			pagina = pagina.getHtmlElementById("manutencao:incluirItem").click();
		}
		assertEquals("", mensagens(pagina.getHtmlElementById("manutencao:confirmar").click()));
		entra();
		aprovadores(true);
		String hoje = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		pagina = consulta("consultaListagemSolicitacaoMercadoria", "periodo_dataInicio=" + hoje, "periodo_dataFinal=" + hoje, "status=AGUARDANDO_APROVACAO");
		for (HtmlElement linha : pagina.<HtmlElement> getByXPath("//tr[td[normalize-space(.)='" + filial + "']]//tr[td]")) {
			preencheFormulario(pagina, "", campo(linha, "selecionado") + "=true", campo(linha, "quantidadeAprovada") + "=2");
		}
		assertTrue(pagina.asNormalizedText(), clica(pagina, "consulta:aprovar").contains("Itens aprovados"));
		String[] periodo = { "periodo_dataInicio=01/01/2020", "periodo_dataFinal=" + hoje };
		pagina = consulta("consultaDespachoMercadoria", periodo);
		preencheFormulario(pagina, "", campo(item(pagina, filial, codigos[0]), "selecionado") + "=true", campo(item(pagina, filial, codigos[1]), "selecionado") + "=true");
		assertTrue(pagina.asNormalizedText(), clica(pagina, "consulta:despachar").contains("despachados"));
		pagina = consulta("consultaDespachoMercadoria", periodo);
		assertTrue(pagina.asNormalizedText(), clica(pagina, campo(item(pagina, filial, codigos[1]), "desfazer")).contains("desfeito"));
		assertEquals(inicial[1], estoque("001", codigos[1]), 0.001);
		// desfeito, o segundo volta à lista para despachar
		pagina = consulta("consultaDespachoMercadoria", periodo);
		preencheFormulario(pagina, "", campo(item(pagina, filial, codigos[1]), "selecionado") + "=true");
		assertTrue(pagina.asNormalizedText(), clica(pagina, "consulta:despachar").contains("despachados"));
		for (int i = 0; i < 2; i++) {
			assertEquals(codigos[i], inicial[i] - 2, estoque("001", codigos[i]), 0.001);
		}
		entraNaFilial(terceira[1]);
		pagina = consulta("consultaRecepcaoMercadoria");
		for (HtmlElement linha : pagina.<HtmlElement> getByXPath("//tr[td[normalize-space(.)='001']]")) {
			preencheFormulario(pagina, "", campo(linha, "selecionado") + "=true");
		}
		assertTrue(pagina.asNormalizedText(), clica(pagina, "consulta:receber").contains("recebidas"));
		for (String codigo : codigos) {
			assertEquals(codigo, 2, estoque(filial, codigo), 0.001);
		}
	}

	/**
	 * Dois produtos feitos de uma parte (a relação por SQL: o diálogo de eletromóveis que a faz não está na árvore), com 2 em
	 * estoque cada. Num inventário de hoje com 1 do primeiro, 2 do segundo e 1 parte, o acerto de partes
	 * monta o primeiro com a parte (Montar itens divergentes) e o acerto o deixa com 2 (sem a montagem, 1); noutro de hoje, com 2
	 * de cada e 2 partes, as partes concorrem, e 1 do segundo marcado (Montar partes concorrentes) o deixa com 3.
	 */
	@Test
	public void acertoDePartesMontaOsItens() throws Exception {
		entra();
		String[] montados = doisProdutos(N, "M", "05", "MONTAGEM", null, "controlaEstoque=true");
		assertEquals("", inclui("cadastroParteProduto", "descricaoPartes=PARTE M" + N, "codigo=M" + N, "codigoBarras=8" + N));
		try (Connection conexao = conexao()) {
			for (String codigo : montados) {
				prepara(conexao, "with l as (insert into listadadosadicionais (id, version) values (nextval('hibernate_sequence'), now()) returning id),"
					+ " d as (insert into dadosadicionais (id, version, listadadosadicionais_id) select nextval('hibernate_sequence'), now(), id from l"
					+ " returning id), e as (insert into dadosadicionaiseletromoveis (id) select id from d returning id), r as (insert into relacaoparteproduto"
					+ " (id, version, quantidade, parteproduto_id) select nextval('hibernate_sequence'), now(), 1, id from parteproduto where codigo = ?"
					+ " returning id), j as (insert into dadosadicionaiseletromoveis_relacaoparteproduto select e.id, r.id from e, r)"
					+ " update item set dadosadicionais_id = (select id from l) where codigo = ?", "M" + N, codigo).executeUpdate();
				assertEquals("", incluiComItem("cadastroInicioEstoque", "item_item=" + codigo, "item_grade=" + codigo + " PADRÃO", "item_unidade=UNID M" + N,
					"item_quantidade=2", "item_precoMedio=2", "item_precoCusto=3"));
			}
		}
		inclui("cadastroCausaInventario", "descricao=CAUSA M" + N);
		for (int passo = 0; passo < 2; passo++) {
			// de hoje: o estoque da data é o do início (de hoje)
			String data = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
			cliente.getPage(url("principal.ats"));
			HtmlPage pagina = abre("cadastroInventario").getHtmlElementById("consulta:incluir").click();
			preencheFormulario(pagina, "manutencao:", "dataInventario=" + data, "causaInventario=CAUSA M" + N);
			for (int i = 0; i < 2; i++) {
				preencheFormulario(pagina, "manutencao:", "item_item=" + montados[i], "item_grade=" + montados[i] + " PADRÃO", "item_unidade=UNID M" + N,
					"item_quantidade=" + (i + passo == 0 ? 1 : 2));
				pagina = pagina.getHtmlElementById("manutencao:incluirItem").click();
			}
			preencheFormulario(pagina, "manutencao:", "parte_parteProduto=M" + N, "parte_quantidade=" + (passo + 1));
			pagina = pagina.getHtmlElementById("manutencao:incluirParte").click();
			assertEquals("", mensagens(pagina.getHtmlElementById("manutencao:confirmar").click()));
			cliente.getPage(url("principal.ats"));
			pagina = abre("cadastroAcertoInventarioParteProduto").getHtmlElementById("consulta:incluir").click();
			preencheFormulario(pagina, "manutencao:", "dataDoInventario=" + data, "tipoDeAcerto=INDIVIDUAL", "estoqueConsiderado=ATUAL");
			pagina = pagina.getHtmlElementById("manutencao:atualizar").click();
			if (passo == 1) {
				HtmlElement linha = pagina.getFirstByXPath("//table[@id='manutencao:partesConcorrentes']//tr[td[normalize-space(.)='" + montados[1] + "']]");
				preencheFormulario(pagina, "", campo(linha, "selecionado") + "=true", campo(linha, "quantidade") + "=1");
			}
			pagina = pagina.getHtmlElementById(passo == 0 ? "manutencao:montarItensDivergentes" : "manutencao:montarPartesConcorrentes").click();
			assertTrue(mensagens(pagina), mensagens(pagina).contains("montad"));
			assertEquals("", mensagens(pagina.getHtmlElementById("manutencao:confirmar").click()));
			assertEquals(2 + passo, estoque("001", montados[passo]), 0.001);
		}
	}

	/** Os parâmetros de séries: a legenda do segundo atributo sem a do primeiro dá a mensagem da regra; sem ela, são gravados. */
	@Test
	public void parametrosDeSeries() throws Exception {
		entra();
		HtmlPage pagina = abre("globalParametroSerial");
		preencheFormulario(pagina, "configuracao:", "legendaSerial=SERIE " + N, "legendaAtributo1=", "legendaAtributo2=COR");
		pagina = pagina.getHtmlElementById("configuracao:confirmar").click();
		assertTrue(pagina.asNormalizedText(), pagina.getHtmlElementById("configuracao:mensagens").asNormalizedText().contains("na sequência"));
		preencheFormulario(pagina, "configuracao:", "legendaAtributo1=TAMANHO");
		pagina = pagina.getHtmlElementById("configuracao:confirmar").click();
		assertTrue(pagina.asNormalizedText(), pagina.getHtmlElementById("configuracao:mensagens").asNormalizedText().contains("Dados atualizados"));
	}

	/** Nos parâmetros da filial da sessão, o ADMIN entre os usuários que aprovam e reprovam solicitações (ou nenhum usuário). */
	private void aprovadores(boolean admin) throws Exception {
		cliente.getPage(url("principal.ats"));
		HtmlPage pagina = abre("parametroPorFilialFatura");
		HtmlSelect usuarios = pagina.getHtmlElementById("parametros:usuariosAprovacaoSolicitacao");
		for (HtmlOption opcao : usuarios.getOptions()) {
			usuarios.setSelectedAttribute(opcao, admin && "ADMIN".equals(opcao.getValueAttribute()));
		}
		pagina = pagina.getHtmlElementById("parametros:confirmar").click();
		assertTrue(pagina.asNormalizedText(), pagina.asNormalizedText().contains("Dados atualizados"));
	}

	/** A consulta aberta pelo menu, feita com os campos do filtro. */
	private HtmlPage consulta(String acao, String... campos) throws Exception {
		cliente.getPage(url("principal.ats"));
		HtmlPage pagina = abre(acao);
		preencheFormulario(pagina, "consulta:", campos);
		return pagina.getHtmlElementById("consulta:consultar").click();
	}

	/** Na consulta do despacho, a linha do item do produto na solicitação da filial. */
	private static HtmlElement item(HtmlPage pagina, String filial, String codigo) {
		return pagina.getFirstByXPath("//tr[td[normalize-space(.)='" + filial + "']]//tr[td[normalize-space(.)='" + codigo + "']]");
	}

	/** O id do campo da linha da tabela que termina com o nome. */
	private static String campo(HtmlElement linha, String nome) {
		assertTrue(String.valueOf(linha), linha != null);
		return ((HtmlElement) linha.getFirstByXPath(".//*[substring(@id, string-length(@id) - " + nome.length() + ") = ':" + nome + "']")).getId();
	}

	/** Clica no comando e devolve as mensagens da consulta. */
	private static String clica(HtmlPage pagina, String id) throws Exception {
		HtmlPage resposta = pagina.getHtmlElementById(id).click();
		return resposta.getHtmlElementById("consulta:mensagens").asNormalizedText();
	}

	/** Exclui do diálogo a linha de itens que traz o texto. */
	private static HtmlPage excluiLinha(HtmlPage pagina, String texto) throws Exception {
		for (HtmlElement linha : pagina.getHtmlElementById("manutencao:itens").getElementsByTagName("tr")) {
			if (linha.asNormalizedText().contains(texto)) {
				return linha.getElementsByTagName("a").get(0).click();
			}
		}
		throw new AssertionError("Sem a linha " + texto + ": " + pagina.asNormalizedText());
	}

	/** Abre cada registro da lista (filtrada pelos campos) até o diálogo que mostra o texto. */
	private HtmlPage acha(String acao, String texto, String... campos) throws Exception {
		for (int tentativa = 0; tentativa < 20; tentativa++) {
			cliente.getPage(url("principal.ats"));
			HtmlPage lista = pesquisa(acao, campos);
			for (HtmlAnchor link : lista.getAnchors()) {
				if (link.getId().endsWith(":alterar")) {
					cliente.getPage(url("principal.ats"));
					HtmlPage dialogo = pesquisa(acao, campos).getHtmlElementById(link.getId()).click();
					if (dialogo.asNormalizedText().contains(texto)) {
						return dialogo;
					}
				}
			}
			Thread.sleep(500);
		}
		throw new AssertionError("Sem o registro de " + texto);
	}

	/** A lista da tela pesquisada com os campos do filtro. */
	private HtmlPage pesquisa(String acao, String... campos) throws Exception {
		HtmlPage lista = abre(acao);
		preencheFormulario(lista, "consulta:", campos);
		return lista.getHtmlElementById("consulta:pesquisar").click();
	}

	/** Abre o relatório pelo menu, preenche o filtro e devolve o texto do PDF. */
	private String imprime(String relatorio, String... campos) throws Exception {
		cliente.getPage(url("principal.ats"));
		HtmlPage pagina = abre(relatorio);
		preencheFormulario(pagina, "relatorio:", campos);
		return textoPdf(pagina.getHtmlElementById("relatorio:pdf").click());
	}

	/** O texto de todas as páginas do PDF (ou a página com a mensagem). */
	private static String textoPdf(Page pdf) throws Exception {
		assertTrue(pdf.getWebResponse().getContentAsString(), pdf.getWebResponse().getContentType().equals("application/pdf"));
		PdfReader leitor = new PdfReader(pdf.getWebResponse().getContentAsStream());
		StringBuilder texto = new StringBuilder();
		for (int pagina = 1; pagina <= leitor.getNumberOfPages(); pagina++) {
			texto.append(PdfTextExtractor.getTextFromPage(leitor, pagina)).append('\n');
		}
		return texto.toString();
	}


	/** Nos parâmetros de acerto de estoque da filial da sessão, "Informa o custo na entrada" (o custo digitado num acerto de entrada fica). */
	private void custoNaEntrada(boolean valor) throws Exception {
		configura("parametroAcertoEstoque", "configuracao:", "infPrecoCustoEntrada=" + valor);
	}

	/** As mensagens do diálogo depois de confirmar. */
	private static String mensagens(HtmlPage resposta) {
		return resposta.getElementById("manutencao:mensagens") == null ? "" : resposta.getElementById("manutencao:mensagens").asNormalizedText();
	}

	/** Os dois produtos acabados do teste (uma vez), com os seus códigos em codigos. */
	private void produtos() throws Exception {
		if (codigos == null) {
			codigos = doisProdutos(N, "A", "03", "ACERTO", "RA", "controlaEstoque=true");
		}
	}
}
