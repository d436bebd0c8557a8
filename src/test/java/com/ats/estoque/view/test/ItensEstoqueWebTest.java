package com.ats.estoque.view.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.poi.hssf.extractor.ExcelExtractor;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.htmlunit.Page;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;

/**
 * Telas de estoque com itens: dois produtos acabados incluídos pela sua tela (com o imposto, o grupo, a unidade, a tabela
 * de preço e a classificação fiscal que pedem); o início de estoque sem itens dá a mensagem da regra, com os dois itens
 * é incluído, achado na lista e alterado (um item excluído; depois o outro excluído e incluído de novo com outra quantidade), e os seus movimentos desfeitos e refeitos; o inventário, com a causa incluída pela sua tela
 * (e depois uma parte de produto contada), e a solicitação de mercadorias (achada depois na sua consulta pelo produto), também; a transferência com a mesma filial na
 * origem e no destino dá a mensagem da regra; a uma segunda filial, é impressa pelo seu diálogo, confirmada ou recusada. O estoque iniciado sai na posição de estoque e no seu PDF (também sem agrupar, e por dois, três e quatro níveis; sem agrupar, também na
 * planilha, e por níveis), e o de duas filiais, por filial e por preço de custo, na tela, no PDF e na planilha; a planilha de
 * contagem traz os produtos; a aplicabilidade de um produto, com dois modelos, é incluída e alterada; o documento de acerto
 * de estoque com os dois itens é incluído e sai no relatório de entradas e saídas. Um campo livre obrigatório do Item é
 * preenchido no diálogo do produto. Um usuário com um perfil que só consulta a posição de estoque a imprime pelo Imprimir da consulta.
 */
public class ItensEstoqueWebTest extends ProdutosWebTestBase {

	private static final String N = String.valueOf(10000 + System.currentTimeMillis() % 90000);
	private static String[] codigos;
	private static String[] segunda;

	@Test
	public void inicioEstoqueComDoisItens() throws Exception {
		incluiAlteraComDoisItens("cadastroInicioEstoque", "Informe os itens", "item_precoMedio=2", "item_precoCusto=3");
		// a linha excluída e incluída de novo, com outra quantidade: a do próprio registro não é de outro início de estoque
		HtmlPage dialogo = excluiLinha(acha("cadastroInicioEstoque", codigos[0]), codigos[0]);
		preencheFormulario(dialogo, "manutencao:", "item_item=" + codigos[0], "item_grade=" + codigos[0] + " PADRÃO", "item_unidade=UNID E" + N,
			"item_quantidade=7.25", "item_precoMedio=2", "item_precoCusto=3");
		dialogo = dialogo.getHtmlElementById("manutencao:incluirItem").click();
		dialogo = dialogo.getHtmlElementById("manutencao:confirmar").click();
		assertTrue(dialogo.asNormalizedText(), dialogo.getElementById("manutencao:mensagens") == null
			|| dialogo.getHtmlElementById("manutencao:mensagens").asNormalizedText().isEmpty());
		dialogo = acha("cadastroInicioEstoque", codigos[0]);
		assertTrue(dialogo.asNormalizedText(), dialogo.getHtmlElementById("manutencao:itens").asNormalizedText().contains("7.25"));
		// desfeitos, os movimentos do início saem do estoque da 001; refeitos, voltam
		double antes = estoque("001", codigos[0]);
		assertTrue(mensagensDe(dialogo = dialogo.getHtmlElementById("manutencao:desfazMovimentos").click()).contains("desfeitos"));
		assertEquals(antes - 7.25, estoque("001", codigos[0]), 0.001);
		assertTrue(mensagensDe(dialogo = dialogo.getHtmlElementById("manutencao:refazMovimentos").click()).contains("refeitos"));
		assertEquals(antes, estoque("001", codigos[0]), 0.001);
		cliente.getPage(url("principal.ats"));
		HtmlPage pagina = abre("consultaPosicaoEstoque");
		preencheFormulario(pagina, "consulta:", "periodoEstoque=ATUAL", "tipoPreco=CUSTO_ATUAL", "ordem=CODIGO",
			"estoqueConsiderado=POSITIVO", "agrupamentoEstoque=GRUPO", "produto=" + codigos[0]);
		pagina = pagina.getHtmlElementById("consulta:consultar").click();
		assertTrue(pagina.asNormalizedText(), pagina.getHtmlElementById("consulta:dados").asNormalizedText().contains("GRUPO E" + N));
		String texto = textoPdf(pagina.getHtmlElementById("consulta:imprimir").click());
		assertTrue(texto, texto.contains("ESTOQUE0 " + N));
		// sem agrupar (o agrupamento em branco), o PDF e a planilha não trazem a classe do agrupamento como chave
		preencheFormulario(pagina, "consulta:", "agrupamentoEstoque=");
		pagina = pagina.getHtmlElementById("consulta:consultar").click();
		texto = textoPdf(pagina.getHtmlElementById("consulta:imprimir").click()) + new ExcelExtractor(planilha(pagina)).getText();
		assertTrue(texto, texto.contains("ESTOQUE0 " + N) && !texto.contains("class "));
		// por grupo e fabricante (e subgrupo; fabricante, grupo, subgrupo e família): os grupos de cada nível (sem fabricante,
		// subgrupo e família, os não agrupados) e, no último, o produto com a sua quantidade; a planilha traz o produto
		for (String agrupamento : new String[] { "GRUPO_FABRICANTE", "GRUPO_FABRICANTE_SUBGRUPO", "FABRICANTE_GRUPO_SUBGRP_FAMILIA" }) {
			preencheFormulario(pagina, "consulta:", "agrupamentoEstoque=" + agrupamento);
			pagina = pagina.getHtmlElementById("consulta:consultar").click();
			String planilha = new ExcelExtractor(planilha(pagina)).getText();
			assertTrue(agrupamento + ": " + planilha, planilha.contains("ESTOQUE0 " + N));
			texto = textoPdf(pagina.getHtmlElementById("consulta:imprimir").click());
			assertTrue(agrupamento + ": " + texto, texto.contains("GRUPO E" + N) == agrupamento.startsWith("GRUPO") && texto.contains("PRODUTOS NÃO AGRUPADOS")
				&& texto.contains("ESTOQUE0 " + N) && texto.contains("quantidade " + String.format(new Locale("pt", "BR"), "%,.2f", antes)));
		}
		// o segundo produto deixa o estoque do primeiro fora
		cliente.getPage(url("principal.ats"));
		pagina = abre("consultaPosicaoEstoque");
		preencheFormulario(pagina, "consulta:", "periodoEstoque=ATUAL", "tipoPreco=CUSTO_ATUAL", "ordem=CODIGO",
			"estoqueConsiderado=POSITIVO", "agrupamentoEstoque=GRUPO", "produto=" + codigos[1]);
		pagina = pagina.getHtmlElementById("consulta:consultar").click();
		texto = textoImpresso(pagina.getHtmlElementById("consulta:imprimir").click());
		assertFalse(texto, texto.contains("ESTOQUE0 " + N));
	}

	/**
	 * O diálogo de impressão da posição de estoque (que imprime só as linhas da consulta) fica fora do menu: um usuário feito pelas
	 * telas, com um perfil que só consulta a posição de estoque (o diálogo do perfil não o lista), não o tem no menu e imprime a
	 * posição pelo Imprimir da consulta.
	 */
	@Test
	public void posicaoEstoqueImpressaPeloPerfilDaConsulta() throws Exception {
		entra();
		produtos();
		cliente.getPage(url("principal.ats"));
		HtmlPage dialogo = abre("cadastroPerfilAcesso").getHtmlElementById("pesquisa:incluir").click();
		assertTrue(dialogo.asNormalizedText(), !dialogo.asNormalizedText().contains("relatorioPosicaoEstoqueImpressao"));
		preencheFormulario(dialogo, "manutencao:", "descricao=POSICAO " + N);
		((HtmlCheckBoxInput) dialogo.getFirstByXPath("//tr[td[contains(., 'consultaPosicaoEstoque')]]//input[contains(@name, ':podeConsultar')]"))
			.setChecked(true);
		assertEquals("", mensagensDe(horarios(dialogo).getHtmlElementById("manutencao:confirmar").click()));
		cliente.getPage(url("principal.ats"));
		dialogo = abre("cadastroUsuario").getHtmlElementById("pesquisa:incluir").click();
		preencheFormulario(dialogo, "manutencao:", "login=POS" + N, "nome=USUARIO POSICAO " + N, "senha=segredo1", "perfil=POSICAO " + N);
		for (HtmlInput filial : dialogo.getFormByName("manutencao").getInputsByName("manutencao:filiais")) {
			((HtmlCheckBoxInput) filial).setChecked(filial.getValue().endsWith("001"));
		}
		dialogo = horarios(dialogo).getHtmlElementById("manutencao:atualizaPerfil").click();
		assertEquals("", mensagensDe(dialogo.getHtmlElementById("manutencao:confirmar").click()));
		String menu = entra("POS" + N, "segredo1").asNormalizedText();
		assertTrue(menu, menu.contains("Posição de estoque") && !menu.contains("Relatório posicao estoque impressao"));
		HtmlPage pagina = abre("consultaPosicaoEstoque");
		preencheFormulario(pagina, "consulta:", "periodoEstoque=ATUAL", "tipoPreco=CUSTO_ATUAL", "ordem=CODIGO", "estoqueConsiderado=GERAL",
			"agrupamentoEstoque=GRUPO", "produto=" + codigos[0]);
		pagina = pagina.getHtmlElementById("consulta:consultar").click();
		String texto = textoPdf(pagina.getHtmlElementById("consulta:imprimir").click());
		assertTrue(texto, texto.contains("ESTOQUE0 " + N));
	}

	/** Os dias de acesso do diálogo (do perfil ou do usuário), o dia todo. */
	private static HtmlPage horarios(HtmlPage dialogo) {
		for (int dia = 0; dia < 7; dia++) {
			preencheFormulario(dialogo, "manutencao:", "horaInicio" + dia + "=00:00", "horaFinal" + dia + "=23:59");
		}
		return dialogo;
	}

	/**
	 * A posição de estoque por filial e por preço de custo, com a 001 e uma segunda filial (incluída pela tela de filiais, com o
	 * segundo produto entrado nela por um documento de acerto de estoque) escolhidas, lista o estoque do produto em cada uma na
	 * tela, no PDF e na planilha (sem a classe do agrupamento como chave; o cabeçalho com a filial da sessão). Sem filial escolhida,
	 * a mensagem.
	 */
	@Test
	public void posicaoEstoquePorFilialEPorPrecoDeCusto() throws Exception {
		entra();
		produtos();
		String[] filial = segundaFilial();
		entraNaFilial(filial[1]);
		assertEquals("", incluiComItem("cadastroDocumentoAcertoEstoque", "documento=FILIAL" + N, "tipoMovEstoque=ENTRADA_ES", "item_item=" + codigos[1],
			"item_grade=" + codigos[1] + " PADRÃO", "item_quantidade=6", "item_precoCusto=3"));
		entra();
		for (String agrupamento : new String[] { "FILIAL", "PRECO_CUSTO" }) {
			cliente.getPage(url("principal.ats"));
			HtmlPage pagina = abre("consultaPosicaoEstoque");
			preencheFormulario(pagina, "consulta:", "periodoEstoque=ATUAL", "tipoPreco=CUSTO_ATUAL", "ordem=CODIGO", "estoqueConsiderado=GERAL",
				"agrupamentoEstoque=" + agrupamento, "produto=" + codigos[1], "filiais=001 - Loja Exemplo", "filiais=" + filial[0] + " - FILIAL E" + N);
			pagina = pagina.getHtmlElementById("consulta:consultar").click();
			String texto = textoPdf(pagina.getHtmlElementById("consulta:imprimir").click());
			// a planilha: o seu texto e, de cada linha de filial, "filial=estoque"
			HSSFWorkbook planilha = planilha(pagina);
			String linhas = new ExcelExtractor(planilha).getText();
			for (Row linha : planilha.getSheetAt(0)) {
				linhas += linha.getCell(14) == null ? "" : " " + linha.getCell(14) + "=" + linha.getCell(15);
			}
			assertTrue(agrupamento + ": " + linhas, linhas.contains("ESTOQUE1 " + N) && !linhas.contains("class "));
			// o cabeçalho do PDF e da planilha nomeia a filial da sessão
			assertTrue(agrupamento + ": " + texto + linhas, texto.contains("Loja Exemplo") && linhas.contains("Loja Exemplo"));
			for (String codigo : new String[] { "001", filial[0] }) {
				// a linha da filial na tabela do produto: o código e o estoque
				HtmlElement estoque = pagina.getFirstByXPath("//table[@id='consulta:dados']//tr[td[1][normalize-space(.)='" + codigo + "']]/td[2]");
				assertEquals(agrupamento, String.valueOf(estoque(codigo, codigos[1])), estoque.asNormalizedText());
				assertTrue(agrupamento + ": " + texto, texto.contains("ESTOQUE1 " + N)
					&& texto.contains("filial " + codigo + " estoque " + String.format(new Locale("pt", "BR"), "%,.2f", estoque(codigo, codigos[1]))));
				assertTrue(agrupamento + ": " + linhas, linhas.contains(" " + codigo + "=" + estoque(codigo, codigos[1])));
			}
		}
		// sem filial escolhida, a consulta dá a mensagem
		cliente.getPage(url("principal.ats"));
		HtmlPage pagina = abre("consultaPosicaoEstoque");
		preencheFormulario(pagina, "consulta:", "periodoEstoque=ATUAL", "tipoPreco=CUSTO_ATUAL", "ordem=CODIGO", "estoqueConsiderado=GERAL",
			"agrupamentoEstoque=FILIAL", "produto=" + codigos[1]);
		((HtmlSelect) pagina.getHtmlElementById("consulta:filiais")).getOptions().forEach(opcao -> opcao.setSelected(false));
		pagina = pagina.getHtmlElementById("consulta:consultar").click();
		assertTrue(pagina.asNormalizedText(), pagina.asNormalizedText().contains("Para realizar a consulta é necessário selecionar pelo menos uma filial."));
	}

	/**
	 * O documento de acerto de estoque (entrada) com os dois produtos, achado na lista; o relatório de entradas e saídas de
	 * ontem a amanhã (as datas da tela são lidas em GMT) os traz.
	 */
	@Test
	public void documentoAcertoEstoqueComDoisItens() throws Exception {
		incluiComDoisItens("cadastroDocumentoAcertoEstoque", "nenhum item", "documento=ACERTO" + N, "tipoMovEstoque=ENTRADA_ES",
			"item_precoCusto=3");
		acha("cadastroDocumentoAcertoEstoque", codigos[1]);
		// o tipo de acerto saída deixa o documento de entrada fora
		for (String tipo : new String[] { "ENTRADA", "SAIDA" }) {
			cliente.getPage(url("principal.ats"));
			HtmlPage lista = abre("cadastroDocumentoAcertoEstoque");
			preencheFormulario(lista, "consulta:", "tipoAcertoEstoque=" + tipo);
			lista = lista.getHtmlElementById("consulta:pesquisar").click();
			assertEquals(tipo + ": " + lista.asNormalizedText(), tipo.equals("ENTRADA"), lista.getHtmlElementById("consulta:dados").asNormalizedText().contains("ACERTO" + N));
		}
		cliente.getPage(url("principal.ats"));
		HtmlPage pagina = abre("relatorioEntradasSaidas");
		java.text.SimpleDateFormat formato = new java.text.SimpleDateFormat("dd/MM/yyyy");
		preencheFormulario(pagina, "relatorio:", "periodo_dataInicio=" + formato.format(new java.util.Date(System.currentTimeMillis() - 86400000L)),
			"periodo_dataFinal=" + formato.format(new java.util.Date(System.currentTimeMillis() + 86400000L)), "tipoRelatorio=AMBOS",
			"ordenaProduto=CODIGO");
		String texto = textoPdf(pagina.getHtmlElementById("relatorio:pdf").click());
		assertTrue(texto, texto.contains("ACERTO" + N + " ESTOQUE0 " + N) && texto.contains("ACERTO" + N + " ESTOQUE1 " + N));
	}

	@Test
	public void planilhaContagemEstoqueTrazOsProdutos() throws Exception {
		entra();
		produtos();
		cliente.getPage(url("principal.ats"));
		HtmlPage pagina = abre("relatorioPlanilhaContagemEstoque");
		preencheFormulario(pagina, "relatorio:", "ordenacao=CODIGO", "grupo=GRUPO E" + N);
		String texto = textoPdf(pagina.getHtmlElementById("relatorio:pdf").click());
		assertTrue(texto, texto.contains(codigos[0]) && texto.contains(codigos[1]));
		// outro grupo deixa os produtos fora
		inclui("cadastroGrupo", "nome=GRUPO P" + N);
		cliente.getPage(url("principal.ats"));
		pagina = abre("relatorioPlanilhaContagemEstoque");
		preencheFormulario(pagina, "relatorio:", "ordenacao=CODIGO", "grupo=GRUPO P" + N);
		texto = textoImpresso(pagina.getHtmlElementById("relatorio:pdf").click());
		assertFalse(texto, texto.contains(codigos[0]));
	}

	/** Sem modelos, a mensagem da regra; com dois, incluída, achada na lista e alterada (um modelo excluído). */
	@Test
	public void aplicabilidadeComDoisModelos() throws Exception {
		entra();
		produtos();
		modelo();
		cliente.getPage(url("principal.ats"));
		HtmlPage pagina = abre("cadastroAplicabilidade").getHtmlElementById("consulta:incluir").click();
		preencheFormulario(pagina, "manutencao:", "item=" + codigos[0]);
		pagina = pagina.getHtmlElementById("manutencao:confirmar").click();
		assertTrue(pagina.asNormalizedText(), pagina.asNormalizedText().contains("pelo menos um modelo"));
		for (String ano : new String[] { "2010", "2015" }) {
			preencheFormulario(pagina, "manutencao:", "item=" + codigos[0], "modelo_marca=MARCA E" + N, "modelo_modelo=MODELO E" + N,
				"modelo_anoInicial=" + ano, "modelo_anoFinal=" + ano);
			pagina = pagina.getHtmlElementById("manutencao:incluirItem").click();
		}
		pagina = pagina.getHtmlElementById("manutencao:confirmar").click();
		assertTrue(pagina.asNormalizedText(), pagina.getElementById("manutencao:mensagens") == null
			|| pagina.getHtmlElementById("manutencao:mensagens").asNormalizedText().isEmpty());
		excluiLinha(acha("cadastroAplicabilidade", "MODELO E" + N), "2015").getHtmlElementById("manutencao:confirmar").click();
		assertFalse(acha("cadastroAplicabilidade", "MODELO E" + N).getHtmlElementById("manutencao:itens").asNormalizedText().contains("2015"));
		// a lista pela marca: o ano de um modelo aplicado acha o produto, outro ano o deixa fora (a lista guarda o filtro: por último)
		for (String ano : new String[] { "2010", "2012" }) {
			cliente.getPage(url("principal.ats"));
			HtmlPage lista = abre("cadastroAplicabilidade");
			preencheFormulario(lista, "consulta:", "marca=MARCA E" + N, "ano=" + ano);
			lista = lista.getHtmlElementById("consulta:pesquisar").click();
			assertEquals(lista.asNormalizedText(), ano.equals("2010"), lista.getHtmlElementById("consulta:dados").asNormalizedText().contains(codigos[0]));
		}
	}

	@Test
	public void inventarioComDoisItens() throws Exception {
		entra();
		inclui("cadastroCausaInventario", "descricao=CAUSA E" + N);
		incluiAlteraComDoisItens("cadastroInventario", "pelo menos um item", "causaInventario=CAUSA E" + N);
		// uma parte de produto contada, incluída na sua tabela do inventário aberto da lista, é mostrada de novo pelo Alterar
		assertEquals("", inclui("cadastroParteProduto", "descricaoPartes=PARTE E" + N, "codigo=E" + N, "codigoBarras=9" + N));
		HtmlPage pagina = acha("cadastroInventario", codigos[0]);
		preencheFormulario(pagina, "manutencao:", "parte_parteProduto=E" + N, "parte_quantidade=4");
		pagina = pagina.getHtmlElementById("manutencao:incluirParte").click();
		pagina = pagina.getHtmlElementById("manutencao:confirmar").click();
		assertTrue(pagina.asNormalizedText(), pagina.getElementById("manutencao:mensagens") == null
			|| pagina.getHtmlElementById("manutencao:mensagens").asNormalizedText().isEmpty());
		assertTrue(acha("cadastroInventario", codigos[0]).getHtmlElementById("manutencao:partes").asNormalizedText().contains("PARTE E" + N));
	}

	@Test
	public void solicitacaoMercadoriasComDoisItens() throws Exception {
		incluiAlteraComDoisItens("cadastroSolicitacaoMercadorias", "pelo menos um item", "filialDestino=001 - Loja Exemplo");
		cliente.getPage(url("principal.ats"));
		HtmlPage consulta = abre("consultaSolicitacaoMercadorias");
		preencheFormulario(consulta, "consulta:", "produto=" + codigos[0]);
		consulta = consulta.getHtmlElementById("consulta:pesquisar").click();
		assertTrue(consulta.asNormalizedText(), consulta.getHtmlElementById("consulta:dados").asNormalizedText().contains("Loja Exemplo"));
		// um período passado digitado a deixa de fora
		preencheFormulario(consulta, "consulta:", "periodo_dataInicio=01/01/2020", "periodo_dataFinal=31/12/2020");
		consulta = consulta.getHtmlElementById("consulta:pesquisar").click();
		assertFalse(consulta.asNormalizedText(), consulta.getHtmlElementById("consulta:dados").asNormalizedText().contains("Loja Exemplo"));
	}

	/** A transferência com os dois produtos e a mesma filial na origem e no destino dá a mensagem da regra. */
	@Test
	public void transferenciaEstoqueComDoisItens() throws Exception {
		HtmlPage pagina = transferenciaComDoisItens("IGUAL" + N, "001 - Loja Exemplo");
		assertTrue(pagina.asNormalizedText(), pagina.asNormalizedText().contains("Filial de origem não pode ser igual à filial de destino"));
	}

	/** A transferência dos dois produtos (1.5 e 2.25) a uma segunda filial, gravada, é impressa pelo seu diálogo: os produtos e a quantidade total. */
	@Test
	public void transferenciaImpressaPeloDialogo() throws Exception {
		entra();
		String destino = segundaFilial()[0] + " - FILIAL E" + N;
		assertEquals("", mensagensDe(transferenciaComDoisItens("IMPRESSA" + N, destino)));
		String texto = textoPdf(transferencia("IMPRESSA" + N, "Consultar").getHtmlElementById("manutencao:imprimir").click());
		assertTrue(texto, texto.contains("ESTOQUE0 " + N) && texto.contains("ESTOQUE1 " + N) && texto.contains("quantidade 3.75"));
	}

	/** Inclui pelo diálogo a transferência com a observação, da 001 ao destino, dos dois produtos (1.5 e 2.25); a página depois de confirmar. */
	private HtmlPage transferenciaComDoisItens(String observacao, String destino) throws Exception {
		entra();
		produtos();
		cliente.getPage(url("principal.ats"));
		HtmlPage pagina = abre("cadastroTransferenciaEstoque").getHtmlElementById("consulta:incluir").click();
		for (int i = 0; i < 2; i++) {
			String quantidade = i == 0 ? "1.5" : "2.25";
			preencheFormulario(pagina, "manutencao:", "item_item=" + codigos[i], "item_grade=" + codigos[i] + " PADRÃO", "item_unidade=UNID E" + N,
				"item_quantidade=" + quantidade, "item_quantidadeConvertida=" + quantidade);
			pagina = pagina.getHtmlElementById("manutencao:incluirItem").click();
		}
		assertTrue(pagina.asNormalizedText(), pagina.getHtmlElementById("manutencao:itens").asNormalizedText().contains(codigos[1]));
		preencheFormulario(pagina, "manutencao:", "dataTransferencia=01/01/2020", "observacao=" + observacao, "statusTransferencia=ABERTA",
			"filialOrigem=001 - Loja Exemplo", "usuarioOrigem=ADMIN", "filialDestino=" + destino);
		return pagina.getHtmlElementById("manutencao:confirmar").click();
	}

	/**
	 * Duas transferências de 2 do primeiro produto da 001 a uma segunda filial (incluída pela tela de filiais), com 10
	 * entrados na 001 por um documento de acerto de estoque. A primeira, confirmada no destino antes da origem, dá a mensagem da regra;
	 * confirmada na origem, sai da 001 e não se altera mais (pelo diálogo e pela lista); confirmada no destino (a sessão na segunda filial), entra nela.
	 * A segunda, confirmada na origem, não se recusa na origem; recusada no destino, volta à 001 e não entra na segunda.
	 */
	@Test
	public void transferenciaConfirmadaERecusada() throws Exception {
		entra();
		produtos();
		String[] filial = segundaFilial();
		assertEquals("", incluiComItem("cadastroDocumentoAcertoEstoque", "documento=TRANSF" + N, "tipoMovEstoque=ENTRADA_ES", "item_item=" + codigos[0],
			"item_grade=" + codigos[0] + " PADRÃO", "item_quantidade=10", "item_precoCusto=3"));
		for (String transferencia : new String[] { "CONFIRMADA" + N, "RECUSADA" + N }) {
			double origem = estoque("001", codigos[0]);
			assertEquals("", incluiComItem("cadastroTransferenciaEstoque", "dataTransferencia=" + new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date()),
				"observacao=" + transferencia, "statusTransferencia=ABERTA", "filialOrigem=001 - Loja Exemplo", "usuarioOrigem=ADMIN",
				"filialDestino=" + filial[0] + " - FILIAL E" + N, "item_item=" + codigos[0], "item_grade=" + codigos[0] + " PADRÃO", "item_unidade=UNID E" + N,
				"item_quantidade=2", "item_quantidadeConvertida=2"));
			HtmlPage dialogo = transferencia(transferencia, "Consultar");
			boolean confirmada = transferencia.startsWith("CONFIRMADA");
			if (confirmada) {
				assertTrue(mensagensDe(dialogo = dialogo.getHtmlElementById("manutencao:confirmarDestino").click()).contains("Confirme-a na origem"));
			}
			assertTrue(mensagensDe(dialogo = dialogo.getHtmlElementById("manutencao:confirmarOrigem").click()).contains("confirmada na origem"));
			assertEquals(origem - 2, estoque("001", codigos[0]), 0.001);
			// a alterada depois de confirmada na origem, e a recusada na origem: as mensagens das regras
			assertTrue(mensagensDe(dialogo.getHtmlElementById(confirmada ? "manutencao:alterar" : "manutencao:recusarDestino").<HtmlPage> click())
				.contains(confirmada ? "não está em aberto" : "Somente a filial de destino"));
			if (confirmada) {
				String lista = transferencia(transferencia, "Alterar").getHtmlElementById("consulta:mensagens").asNormalizedText();
				assertTrue(lista, lista.contains("não está em aberto"));
			}
			entraNaFilial(filial[1]);
			dialogo = transferencia(transferencia, "Consultar").getHtmlElementById(confirmada ? "manutencao:confirmarDestino" : "manutencao:recusarDestino").click();
			assertTrue(mensagensDe(dialogo), mensagensDe(dialogo).contains(confirmada ? "confirmada no destino" : "recusada no destino"));
			entra();
			assertEquals(origem - (confirmada ? 2 : 0), estoque("001", codigos[0]), 0.001);
			assertEquals(2, estoque(filial[0], codigos[0]), 0.001);
		}
	}

	/** A segunda filial do teste (uma vez). */
	private String[] segundaFilial() throws Exception {
		if (segunda == null) {
			segunda = segundaFilial(N);
		}
		return segunda;
	}

	/** A página que o link (Consultar, Alterar) da transferência com a observação abre da lista. */
	private HtmlPage transferencia(String observacao, String link) throws Exception {
		cliente.getPage(url("principal.ats"));
		HtmlPage lista = abre("cadastroTransferenciaEstoque");
		preencheFormulario(lista, "consulta:", "pesquisa=" + observacao);
		lista = lista.getHtmlElementById("consulta:pesquisar").click();
		HtmlAnchor consultar = lista.getFirstByXPath("//tr[td[normalize-space(.)='" + observacao + "']]//a[text()='" + link + "']");
		assertTrue(lista.asNormalizedText(), consultar != null);
		return consultar.click();
	}

	/** Sem itens, a mensagem da regra; com os dois produtos, incluído, achado na lista e alterado (um item excluído). */
	private void incluiAlteraComDoisItens(String acao, String mensagem, String... campos) throws Exception {
		incluiComDoisItens(acao, mensagem, campos);
		HtmlPage pagina = excluiLinha(acha(acao, codigos[0]), codigos[1]).getHtmlElementById("manutencao:confirmar").click();
		assertFalse(pagina.asNormalizedText(), acha(acao, codigos[0]).getHtmlElementById("manutencao:itens").asNormalizedText().contains(codigos[1]));
	}

	/** Sem itens, a mensagem da regra; com os dois produtos, incluído. */
	private void incluiComDoisItens(String acao, String mensagem, String... campos) throws Exception {
		entra();
		produtos();
		cliente.getPage(url("principal.ats"));
		HtmlPage pagina = abre(acao).getHtmlElementById("consulta:incluir").click();
		preencheFormulario(pagina, "manutencao:", campos);
		pagina = pagina.getHtmlElementById("manutencao:confirmar").click();
		assertTrue(pagina.asNormalizedText(), pagina.asNormalizedText().contains(mensagem));
		for (String codigo : codigos) {
			preencheFormulario(pagina, "manutencao:", "item_item=" + codigo, "item_grade=" + codigo + " PADRÃO",
				pagina.getElementById("manutencao:item_unidade") == null ? null : "item_unidade=UNID E" + N, "item_quantidade=5");
			preencheFormulario(pagina, "manutencao:", campos);
			pagina = pagina.getHtmlElementById("manutencao:incluirItem").click();
		}
		assertTrue(pagina.asNormalizedText(), pagina.getHtmlElementById("manutencao:itens").asNormalizedText().contains(codigos[1]));
		pagina = pagina.getHtmlElementById("manutencao:confirmar").click();
		assertTrue(pagina.asNormalizedText(), pagina.getElementById("manutencao:mensagens") == null
			|| pagina.getHtmlElementById("manutencao:mensagens").asNormalizedText().isEmpty());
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

	/** O texto do PDF ou, quando nada é impresso, da página com a mensagem. */
	private static String textoImpresso(Page impressao) throws Exception {
		return impressao.getWebResponse().getContentType().equals("application/pdf") ? textoPdf(impressao) : impressao.getWebResponse().getContentAsString();
	}

	/** A planilha do Gerar planilha da consulta. */
	private static HSSFWorkbook planilha(HtmlPage consulta) throws Exception {
		return new HSSFWorkbook(consulta.getHtmlElementById("consulta:planilha").click().getWebResponse().getContentAsStream());
	}

	/** O texto de todas as páginas do PDF. */
	private static String textoPdf(Page pdf) throws Exception {
		assertTrue(pdf.getWebResponse().getContentAsString(), pdf.getWebResponse().getContentType().equals("application/pdf"));
		PdfReader leitor = new PdfReader(pdf.getWebResponse().getContentAsStream());
		StringBuilder texto = new StringBuilder();
		for (int pagina = 1; pagina <= leitor.getNumberOfPages(); pagina++) {
			texto.append(PdfTextExtractor.getTextFromPage(leitor, pagina)).append('\n');
		}
		return texto.toString();
	}

	/** Abre cada registro da lista até o diálogo que mostra o texto (o índice é atualizado depois da gravação). */
	private HtmlPage acha(String acao, String texto) throws Exception {
		for (int tentativa = 0; tentativa < 20; tentativa++) {
			cliente.getPage(url("principal.ats"));
			HtmlPage lista = abre(acao).getHtmlElementById("consulta:pesquisar").click();
			List<String> links = new ArrayList<String>();
			for (HtmlAnchor link : lista.getAnchors()) {
				if (link.getId().endsWith(":alterar")) {
					links.add(0, link.getId());
				}
			}
			for (String link : links) {
				cliente.getPage(url("principal.ats"));
				lista = abre(acao).getHtmlElementById("consulta:pesquisar").click();
				if (lista.getElementById(link) != null) {
					HtmlPage dialogo = lista.getHtmlElementById(link).click();
					if (dialogo.asNormalizedText().contains(texto)) {
						return dialogo;
					}
				}
			}
			Thread.sleep(500);
		}
		throw new AssertionError("Sem o registro de " + texto);
	}

	/**
	 * Um campo livre obrigatório do Item (INTEIRO), incluído pela tela de campos livres: o diálogo do produto mostra a sua
	 * entrada; vazia, a mensagem do campo; preenchida, os dois produtos são gravados, e o Alterar da lista mostra o valor. O
	 * campo é desativado no fim.
	 */
	@Test
	public void campoLivreObrigatorioNoDialogoDoProduto() throws Exception {
		String campo = "garantia" + N;
		HtmlPage dialogo = abreDeNovo("cadastroCampoLivre").getHtmlElementById("pesquisa:incluir").click();
		((HtmlSelect) dialogo.getHtmlElementById("manutencao:tabela")).getOptionByValue("Item").setSelected(true);
		preencheFormulario(dialogo, "manutencao:", "campo=" + campo, "rotulo=Garantia em meses " + N, "tipo=INTEIRO", "tamanho=3",
			"obrigatorio=true", "ativo=true");
		dialogo.getHtmlElementById("manutencao:confirmar").click();
		try {
			String n = String.valueOf(10000 + (System.currentTimeMillis() + 7) % 90000);
			doisProdutos(n, "G", "03", "GARANTIA", null, "camposLivres:0:inteiro=12");
			String mensagens = inclui("cadastroAcabado", "descricao=SEM GARANTIA " + n, "descricaoReduzida=SEM GARANTIA", "grupo=GRUPO G" + n,
				"unidade=UNID G" + n, "classificacaoFiscal=" + n + "03", "precos:0:preco=10", "imposto=IMPOSTO G" + n);
			assertTrue(mensagens, mensagens.contains("Garantia em meses " + N));
			assertEquals("12", ((HtmlInput) alteraProduto("cadastroAcabado", "GARANTIA0 " + n).getHtmlElementById("manutencao:camposLivres:0:inteiro")).getValue());
		} finally {
			HtmlPage lista = abreDeNovo("cadastroCampoLivre");
			((HtmlInput) lista.getHtmlElementById("pesquisa:stringPesquisa")).setValue(campo);
			lista = lista.getHtmlElementById("pesquisa:pesquisar").click();
			HtmlPage alteracao = ((HtmlAnchor) lista.getFirstByXPath("//tr[td[normalize-space(.)='" + campo + "']]//a[text()='Alterar']")).click();
			preencheFormulario(alteracao, "manutencao:", "ativo=false");
			alteracao.getHtmlElementById("manutencao:confirmar").click();
		}
	}

	/**
	 * O estoque mínimo e máximo da filial, digitados no diálogo do produto, são gravados e mostrados de novo pelo Alterar da
	 * lista; com uma saída do produto (acerto de estoque), a sugestão de compra de todas as saídas o lista.
	 */
	@Test
	public void estoqueMinimoMaximoNaSugestaoDeCompra() throws Exception {
		entra();
		produtos();
		HtmlPage dialogo = alteraProduto("cadastroAcabado", "ESTOQUE0 " + N);
		preencheFormulario(dialogo, "manutencao:", "estoqueMinimo=5", "estoqueMaximo=10");
		dialogo = dialogo.getHtmlElementById("manutencao:confirmar").click();
		assertTrue(dialogo.asNormalizedText(), dialogo.getElementById("manutencao:mensagens") == null
			|| dialogo.getHtmlElementById("manutencao:mensagens").asNormalizedText().isEmpty());
		dialogo = alteraProduto("cadastroAcabado", "ESTOQUE0 " + N);
		assertEquals("5.0", ((HtmlInput) dialogo.getHtmlElementById("manutencao:estoqueMinimo")).getValue());
		assertEquals("10.0", ((HtmlInput) dialogo.getHtmlElementById("manutencao:estoqueMaximo")).getValue());
		HtmlPage acerto = abreDeNovo("cadastroDocumentoAcertoEstoque").getHtmlElementById("consulta:incluir").click();
		preencheFormulario(acerto, "manutencao:", "documento=SAIDA" + N, "tipoMovEstoque=SAIDA_ES", "item_item=" + codigos[0],
			"item_grade=" + codigos[0] + " PADRÃO", "item_quantidade=1", "item_precoCusto=3");
		acerto = acerto.getHtmlElementById("manutencao:incluirItem").click();
		acerto = acerto.getHtmlElementById("manutencao:confirmar").click();
		assertTrue(acerto.asNormalizedText(), acerto.getElementById("manutencao:mensagens") == null
			|| acerto.getHtmlElementById("manutencao:mensagens").asNormalizedText().isEmpty());
		HtmlPage sugestao = abreDeNovo("consultaSugestaoCompra");
		preencheFormulario(sugestao, "form:", "considerarTodasSaidas=true");
		sugestao = sugestao.getHtmlElementById("form:pesquisar").click();
		assertTrue(sugestao.asNormalizedText(), sugestao.getHtmlElementById("form:dados").asNormalizedText().contains("ESTOQUE0 " + N));
	}

	/**
	 * A matéria-prima e o material de uso e consumo incluídos com o estoque mínimo e máximo pelo seu diálogo; o Alterar da
	 * lista os mostra.
	 */
	@Test
	public void estoqueMinimoMaximoDaMateriaPrimaEDoUsoEConsumo() throws Exception {
		entra();
		produtos();
		for (String acao : new String[] { "cadastroMateriaPrima", "cadastroUsoConsumo" }) {
			String descricao = acao.substring(8).toUpperCase() + " " + N;
			assertEquals("", inclui(acao, "descricao=" + descricao, "descricaoReduzida=" + descricao, "grupo=GRUPO E" + N, "unidade=UNID E" + N,
				"classificacaoFiscal=" + N + "02", "imposto=IMPOSTO E" + N, "precos:0:preco=10", "estoqueMinimo=2", "estoqueMaximo=8"));
			HtmlPage dialogo = alteraProduto(acao, descricao);
			assertEquals("2.0", ((HtmlInput) dialogo.getHtmlElementById("manutencao:estoqueMinimo")).getValue());
			assertEquals("8.0", ((HtmlInput) dialogo.getHtmlElementById("manutencao:estoqueMaximo")).getValue());
		}
	}

	/**
	 * Com o parâmetro geral "Estoque mínimo e máximo por filial", o diálogo do produto pede os de cada filial; gravados, o
	 * Alterar da lista os mostra. O parâmetro é desmarcado no fim.
	 */
	@Test
	public void estoqueMinimoMaximoPorFilial() throws Exception {
		entra();
		produtos();
		porFilial(true);
		try {
			HtmlPage dialogo = alteraProduto("cadastroAcabado", "ESTOQUE1 " + N);
			// só as filiais têm linha (a opção vazia da lista de filiais, não)
			assertNull(dialogo.getFirstByXPath("//input[starts-with(@id, 'manutencao:porFilial:') and contains(@id, ':estoqueMinimo')"
				+ " and not(contains(preceding-sibling::text()[1], ' - '))]"));
			// a linha da filial 001 ("001 - Loja Exemplo: " antes das suas entradas)
			HtmlInput minimo = dialogo.getFirstByXPath("//input[starts-with(@id, 'manutencao:porFilial:') and contains(@id, ':estoqueMinimo')"
				+ " and contains(preceding-sibling::text()[1], 'Loja Exemplo')]");
			String id = minimo.getId();
			minimo.setValue("3");
			((HtmlInput) dialogo.getHtmlElementById(id.replace("Minimo", "Maximo"))).setValue("9");
			dialogo = dialogo.getHtmlElementById("manutencao:confirmar").click();
			assertTrue(dialogo.asNormalizedText(), dialogo.getElementById("manutencao:mensagens") == null
				|| dialogo.getHtmlElementById("manutencao:mensagens").asNormalizedText().isEmpty());
			dialogo = alteraProduto("cadastroAcabado", "ESTOQUE1 " + N);
			assertEquals("3.0", ((HtmlInput) dialogo.getHtmlElementById(id)).getValue());
			assertEquals("9.0", ((HtmlInput) dialogo.getHtmlElementById(id.replace("Minimo", "Maximo"))).getValue());
		} finally {
			porFilial(false);
		}
	}

	private void porFilial(boolean marcado) throws Exception {
		HtmlPage parametros = abreDeNovo("parametroGeralFatura");
		preencheFormulario(parametros, "parametros:", "estoqueMinMaxPorFilial=" + marcado);
		parametros = parametros.getHtmlElementById("parametros:confirmar").click();
		assertTrue(parametros.asNormalizedText(), parametros.asNormalizedText().contains("Dados atualizados!"));
	}

	/** O diálogo do produto aberto pelo Alterar da sua linha na lista (o índice é atualizado depois da gravação). */
	private HtmlPage alteraProduto(String acao, String descricao) throws Exception {
		for (int tentativa = 0; tentativa < 20; tentativa++) {
			HtmlPage lista = abreDeNovo(acao);
			((HtmlInput) lista.getHtmlElementById("pesquisa:filtro")).setValue(descricao);
			lista = lista.getHtmlElementById("pesquisa:pesquisar").click();
			for (HtmlElement linha : lista.getHtmlElementById("pesquisa:dados").getElementsByTagName("tr")) {
				if (linha.asNormalizedText().contains(descricao) && linha.getElementsByTagName("a").size() > 1) {
					return linha.getElementsByTagName("a").get(1).click();
				}
			}
			Thread.sleep(500);
		}
		throw new AssertionError("Sem o produto " + descricao);
	}

	private HtmlPage abreDeNovo(String acao) throws Exception {
		entra();
		return abre(acao);
	}

	/** O modelo MODELO E, com a sua marca e categoria, incluídos pelas suas telas. */
	private void modelo() throws Exception {
		inclui("cadastroMarca", "nome=MARCA E" + N, "ativo=true");
		inclui("cadastroCategoria", "nome=CATEGORIA E" + N, "ativo=true");
		inclui("cadastroModelo", "nome=MODELO E" + N, "ativo=true", "marca=MARCA E" + N, "categoria=CATEGORIA E" + N);
	}

	/** Os dois produtos acabados do teste (uma vez), com os seus códigos em codigos. */
	private void produtos() throws Exception {
		if (codigos == null) {
			codigos = doisProdutos(N, "E", "02", "ESTOQUE", null);
		}
	}
}
