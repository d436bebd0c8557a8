/*
 * Sets up, once per class run, a CST, a tax, a group, a unit, a default price table, a fiscal
 * classification and three finished products (PAI, ITEM A, ITEM B) through the app's screens,
 * keeping each product's code in CODIGOS. Each test then drives one screen with those products:
 * the bulk CEST update, the price and stock search with a photo upload, a kit, promotion tables
 * and a spreadsheet price import setup. The helpers share one pattern: return to principal.ats,
 * open the screen by menu, fill the form, confirm and read that form's messages element. Searches
 * retry because saved rows can show up late.
 */
package com.ats.basico.view.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlFileInput;
import org.htmlunit.html.HtmlOption;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.htmlunit.html.HtmlTextArea;
import org.junit.Before;
import org.junit.Test;

/**
 * Produtos e preços: com três produtos acabados de um grupo incluídos pelas suas telas (uma vez), a
 * atualização em lote dá o CEST a um deles, a pesquisa de preço e estoque acha-o com seu preço e, depois
 * de enviada, com sua foto, um kit junta os outros dois e uma configuração de importação de preços lê o
 * código e o preço de uma planilha de exemplo; uma tabela de promoção guarda seu período, seus itens e seus
 * usuários permitidos, e uma promoção que cobre o período de outra do mesmo item é recusada.
 */
public class PrecosProdutosWebTest extends WebTestBase {

	/**
	 * Five digits from 10000 to 99999, fixed when the class loads, so all tests of one run share
	 * them. With millis % 90000 = 2345, N is "12345", the unit becomes "K345", the NCM "1234502"
	 * and the CEST code "1234503".
	 */
	private static final String N = String.valueOf(10000 + System.currentTimeMillis() % 90000);
	/** descrição do produto → código */
	private static final Map<String, String> CODIGOS = new HashMap<String, String>();

	/**
	 * JUnit makes a new instance for each test, but CODIGOS is static, so the inclusions run only
	 * before the first test. Later tests only log in and return early.
	 */
	@Before
	public void preparaProdutos() throws Exception {
		entra();
		if (!CODIGOS.isEmpty()) {
			return;
		}
		// o CST 090 e a tabela padrão podem já existir: a segunda inclusão deles só dá a mensagem
		inclui("cadastroCst", "codigoCST=090", "isentoOutrasICMS=Isento", "isentoOutrasIPI=Isento", "ativo=true");
		// The tax must save without messages, because every product below names it.
		assertEquals("", inclui("cadastroImpostoProduto", "descricao=IMPOSTO K" + N, "situacaoTributaria=Tributado", "cst=090",
			"basePerc=100", "aliquota=18", "lucroSubstTribEntrada=0", "ativo=true"));
		assertEquals("", inclui("cadastroGrupo", "nome=GRUPO K" + N));
		assertEquals("", inclui("cadastroUnidade", "descricao=UNID K" + N, "unidade=K" + N.substring(2), "fatorConversao=1", "divideMutiplica=Multiplica"));
		// As with the CST, the message of this inclusion is not checked.
		inclui("cadastroTabelaPreco", "descricao=TABELA K" + N, "descricaoAbreviada=TAB K" + N, "padrao=true", "ativo=true", "filiais=001 - Loja Exemplo");
		// as tabelas válidas da filial ficam em cache até 15 s depois da última leitura (TabelaPrecoBOImpl)
		Thread.sleep(16000);
		// codNatReceita takes the last three digits of N, e.g. "345".
		assertEquals("", inclui("cadastroClassificacaoFiscal", "descNatReceita=CLASSIFICACAO K" + N, "codigoNcm=" + N + "02", "codNatReceita=" + N.substring(2)));
		// Each product is saved and then found by search to read its code from the first cell of
		// its row. The search retries because the row may appear late.
		for (String descricao : new String[] { "PAI K" + N, "ITEM A K" + N, "ITEM B K" + N }) {
			assertEquals("", inclui("cadastroAcabado", "descricao=" + descricao, "descricaoReduzida=K" + N, "grupo=GRUPO K" + N,
				"unidade=UNID K" + N, "classificacaoFiscal=" + N + "02", "precos:0:preco=10", "imposto=IMPOSTO K" + N));
			HtmlPage pesquisa = pesquisa("cadastroAcabado", descricao);
			CODIGOS.put(descricao, linha(pesquisa, descricao).getElementsByTagName("td").get(0).asNormalizedText());
		}
	}

	@Test
	public void atualizaCestDosProdutos() throws Exception {
		// The CEST row is inserted straight through JDBC with a code unique to this run, so that
		// the update screen can offer it.
		try (Connection conexao = conexao();
			PreparedStatement cest = conexao.prepareStatement("insert into cest (id, version, codigo, descricao) values (nextval('hibernate_sequence'), now(), ?, ?)")) {
			cest.setString(1, N + "03");
			cest.setString(2, "CEST K" + N);
			cest.executeUpdate();
		}
		HtmlPage tela = tela("atualizarDadosProdutos");
		preencheFormulario(tela, "pesquisa:", "grupos=GRUPO K" + N);
		tela = tela.getHtmlElementById("pesquisa:pesquisar").click();
		assertTrue(tela.asNormalizedText(), tela.getHtmlElementById("pesquisa:dados").asNormalizedText().contains("ITEM B K" + N));

		// nenhum produto marcado: a mensagem da tela
		tela = processa(tela);
		assertTrue(texto(tela, "pesquisa:"), texto(tela, "pesquisa:").contains("selecionar pelo menos um produto"));

		// Only PAI's row has its first input checked, so only PAI should receive the CEST.
		for (HtmlElement linha : tela.getHtmlElementById("pesquisa:dados").getElementsByTagName("tr")) {
			if (linha.asNormalizedText().contains("PAI K" + N)) {
				((HtmlCheckBoxInput) linha.getElementsByTagName("input").get(0)).setChecked(true);
			}
		}
		// The CEST is chosen by its label, code then description, e.g. "1234503 CEST K12345".
		preencheFormulario(tela, "pesquisa:", "cest=" + N + "03 CEST K" + N);
		tela = processa(tela);
		assertTrue(texto(tela, "pesquisa:"), texto(tela, "pesquisa:").contains("Produtos atualizados com sucesso!"));

		// Searching the group again reloads the rows so that the saved CEST shows: PAI's row
		// carries the code and ITEM A's does not.
		preencheFormulario(tela, "pesquisa:", "grupos=GRUPO K" + N);
		tela = tela.getHtmlElementById("pesquisa:pesquisar").click();
		assertTrue(linha(tela, "pesquisa:dados", "PAI K" + N).asNormalizedText().contains(N + "03"));
		assertFalse(linha(tela, "pesquisa:dados", "ITEM A K" + N).asNormalizedText().contains(N + "03"));

		// o imposto dos produtos tem o CST 090: o CST ICMS "diferente de" vazio os mantém, "igual a" vazio os deixa de fora
		for (String tipo : new String[] { "Diferente de", "Igual a" }) {
			preencheFormulario(tela, "pesquisa:", "grupos=GRUPO K" + N, "tipoFiltroCstIcms=" + tipo);
			tela = tela.getHtmlElementById("pesquisa:pesquisar").click();
			// The expected value is true for "Diferente de" and false for "Igual a", so ITEM B
			// must show only under the first filter.
			assertEquals(tela.asNormalizedText(), tipo.startsWith("D"), tela.asNormalizedText().contains("ITEM B K" + N));
		}
	}

	@Test
	public void pesquisaPrecoEstoqueEFoto() throws Exception {
		// Searching with no field filled gives the advanced-search message.
		HtmlPage tela = tela("pesquisaPrecoEstoque").getHtmlElementById("pesquisa:pesquisar").click();
		assertTrue(texto(tela, "pesquisa:"), texto(tela, "pesquisa:").contains("Ao menos um campo da pesquisa avançada"));
		// a pesquisa pelo texto acha o produto incluído sem "Ativo"; "Somente ativos" o deixa de fora
		assertEquals("", inclui("cadastroAcabado", "descricao=INATIVO K" + N, "descricaoReduzida=K" + N, "grupo=GRUPO K" + N,
			"unidade=UNID K" + N, "classificacaoFiscal=" + N + "02", "precos:0:preco=10", "imposto=IMPOSTO K" + N, "ativo=false"));
		// The inactive product's code is what the two searches below look for.
		String codigo = linha(pesquisa("cadastroAcabado", "INATIVO K" + N), "INATIVO K" + N).getElementsByTagName("td").get(0).asNormalizedText();
		// With somenteAtivos false, the code shows and the empty-result message does not. With
		// true, the code is gone and the message shows.
		for (boolean somenteAtivos : new boolean[] { false, true }) {
			tela = tela("pesquisaPrecoEstoque");
			preencheFormulario(tela, "pesquisa:", "filtro=INATIVO K" + N, "descricao=INATIVO K" + N, "somenteAtivos=" + somenteAtivos);
			tela = tela.getHtmlElementById("pesquisa:pesquisar").click();
			assertEquals(texto(tela, "pesquisa:"), !somenteAtivos, tela.asNormalizedText().contains(codigo));
			assertEquals(texto(tela, "pesquisa:"), somenteAtivos, texto(tela, "pesquisa:").contains("Nenhum resultado encontrado"));
		}
		// The advanced search by PAI's description shows its code, the price 10 saved at inclusion
		// as "10.0", and no photo yet.
		preencheFormulario(tela, "pesquisa:", "usandoAvancado=true", "descricao=PAI K" + N);
		tela = tela.getHtmlElementById("pesquisa:pesquisar").click();
		String linha = linha(tela, "pesquisa:dados", "PAI K" + N).asNormalizedText();
		assertTrue(linha, linha.contains(CODIGOS.get("PAI K" + N)) && linha.contains("10.0") && linha.contains("sem foto"));

		// a foto do produto, enviada pela sua tela (sem imagem: a mensagem da tela), aparece na pesquisa
		tela = tela("produtoImageSelection");
		preencheFormulario(tela, "imagem:", "codigoProduto=" + CODIGOS.get("PAI K" + N));
		tela = tela.getHtmlElementById("imagem:confirmar").click();
		assertTrue(texto(tela, "imagem:"), texto(tela, "imagem:").contains("Nenhuma imagem foi especificada"));
		// A blank 4x4 PNG written to a temp file serves as the image. The file is deleted once the
		// upload has been confirmed.
		File foto = File.createTempFile("foto", ".png");
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", foto);
		tela.<HtmlFileInput> getHtmlElementById("imagem:imageFile").setFiles(foto);
		tela = tela.getHtmlElementById("imagem:confirmar").click();
		assertEquals("", texto(tela, "imagem:"));
		foto.delete();
		// A new search is needed to see the row change from "sem foto" to "com foto".
		tela = tela("pesquisaPrecoEstoque");
		preencheFormulario(tela, "pesquisa:", "usandoAvancado=true", "descricao=PAI K" + N);
		tela = tela.getHtmlElementById("pesquisa:pesquisar").click();
		linha = linha(tela, "pesquisa:dados", "PAI K" + N).asNormalizedText();
		assertTrue(linha, linha.contains("com foto"));
	}

	@Test
	public void incluiPesquisaAlteraKit() throws Exception {
		HtmlPage dialogo = tela("cadastroKit").getHtmlElementById("pesquisa:incluir").click();
		// sem item pai e sem itens: a mensagem da tela
		assertFalse(texto(dialogo.getHtmlElementById("manutencao:confirmar").click(), "manutencao:").isEmpty());

		dialogo = tela("cadastroKit").getHtmlElementById("pesquisa:incluir").click();
		preencheFormulario(dialogo, "manutencao:", "itemPai=" + CODIGOS.get("PAI K" + N), "unidade=UNID K" + N, "qtde=1", "ativo=true");
		for (String item : new String[] { "ITEM A K" + N, "ITEM B K" + N }) {
			String codigo = CODIGOS.get(item);
			// Each item also needs its grade option. The option whose text starts with the code
			// followed by a space is chosen, so code 12 never selects an option for 123.
			preencheFormulario(dialogo, "manutencao:", "item_item=" + codigo, "item_unidade=UNID K" + N, "item_qtde=2");
			HtmlSelect grade = dialogo.getHtmlElementById("manutencao:item_grade");
			for (HtmlOption opcao : grade.getOptions()) {
				if (opcao.getText().startsWith(codigo + " ")) {
					grade.setSelectedAttribute(opcao, true);
				}
			}
			// incluirItem adds the item to the kit's list and must give no message.
			dialogo = dialogo.getHtmlElementById("manutencao:incluirItem").click();
			assertEquals("", texto(dialogo, "manutencao:"));
		}
		assertEquals("", texto(dialogo.getHtmlElementById("manutencao:confirmar").click(), "manutencao:"));

		HtmlPage pesquisa = pesquisa("cadastroKit", "PAI K" + N);
		// Link 1 of the row opens the edit dialog (the links are consultar, alterar, excluir).
		// After qtde 3 is saved, link 0 consults it.
		dialogo = linha(pesquisa, "PAI K" + N).getElementsByTagName("a").get(1).click();
		String itens = dialogo.getHtmlElementById("manutencao:itens").asNormalizedText();
		assertTrue(itens, itens.contains("ITEM A K" + N) && itens.contains("ITEM B K" + N));
		preencheFormulario(dialogo, "manutencao:", "qtde=3");
		assertEquals("", texto(dialogo.getHtmlElementById("manutencao:confirmar").click(), "manutencao:"));
		dialogo = linha(pesquisa("cadastroKit", "PAI K" + N), "PAI K" + N).getElementsByTagName("a").get(0).click();
		// The regex strips a trailing point and zeros: "3.00" and "3.0" both become "3", and "3"
		// stays as is.
		assertEquals("3", dialogo.<org.htmlunit.html.HtmlInput> getHtmlElementById("manutencao:qtde").getValue().replaceAll("\\.0*$", ""));
	}

	@Test
	public void incluiPesquisaAlteraTabelaPromocao() throws Exception {
		HtmlPage dialogo = tela("cadastroTabelaPreco").getHtmlElementById("pesquisa:incluir").click();
		preencheFormulario(dialogo, "manutencao:", "descricao=PROMO K" + N, "descricaoAbreviada=PROMO K" + N, "promocao=true", "ativo=true");
		// o item, com a tabela de referência em que o produto tem preço (a tabela padrão da filial)
		String codigo = CODIGOS.get("ITEM A K" + N);
		// Reference tables are tried from index 1 on, and the loop stops at the first for which
		// incluirItem leaves no message. If none does, the items check below fails.
		int tabelas = dialogo.<HtmlSelect> getHtmlElementById("manutencao:tabelaReferencia").getOptionSize();
		for (int i = 1; i < tabelas; i++) {
			dialogo.<HtmlSelect> getHtmlElementById("manutencao:tabelaReferencia").setSelectedIndex(i);
			preencheFormulario(dialogo, "manutencao:", "item_item=" + codigo, "item_unidade=UNID K" + N, "item_quantidade=1", "item_percentualDesconto=10");
			HtmlSelect grade = dialogo.getHtmlElementById("manutencao:item_grade");
			for (HtmlOption opcao : grade.getOptions()) {
				if (opcao.getText().startsWith(codigo + " ")) {
					grade.setSelectedAttribute(opcao, true);
				}
			}
			dialogo = dialogo.getHtmlElementById("manutencao:incluirItem").click();
			if (texto(dialogo, "manutencao:").isEmpty()) {
				break;
			}
		}
		assertTrue(dialogo.getHtmlElementById("manutencao:itens").asNormalizedText().contains(codigo));

		// promoção sem período: a mensagem da regra
		dialogo = dialogo.getHtmlElementById("manutencao:confirmar").click();
		assertTrue(texto(dialogo, "manutencao:"), texto(dialogo, "manutencao:").contains("período de validade é obrigatório"));
		// Dates in 2090 keep this ITEM A promotion apart from the rejection test, which uses ITEM
		// B in 2091.
		preencheFormulario(dialogo, "manutencao:", "periodo_dataInicio=01/01/2090", "periodo_dataFinal=31/12/2090");
		HtmlSelect usuarios = dialogo.getHtmlElementById("manutencao:usuariosSelecionados");
		// The last user option is chosen so that its text can be compared after the dialog is
		// reopened.
		HtmlOption usuario = usuarios.getOption(usuarios.getOptionSize() - 1);
		usuario.setSelected(true);
		assertEquals("", texto(dialogo.getHtmlElementById("manutencao:confirmar").click(), "manutencao:"));

		dialogo = linha(pesquisa("cadastroTabelaPreco", "PROMO K" + N), "PROMO K" + N).getElementsByTagName("a").get(1).click();
		assertTrue(dialogo.<HtmlCheckBoxInput> getHtmlElementById("manutencao:promocao").isChecked());
		assertEquals("31/12/2090", dialogo.<org.htmlunit.html.HtmlInput> getHtmlElementById("manutencao:periodo_dataFinal").getValue());
		String itens = dialogo.getHtmlElementById("manutencao:itens").asNormalizedText();
		// The product's price 10 less the 10% discount gives 10 × 0.9 = 9.00 in the items list.
		assertTrue(itens, itens.contains(codigo) && itens.contains("9.00"));
		assertEquals(usuario.getText(), dialogo.<HtmlSelect> getHtmlElementById("manutencao:usuariosSelecionados").getSelectedOptions().get(0).getText());
	}

	/** Uma promoção cujo período cobre todo o de outra promoção do mesmo item é recusada com a mensagem da regra. */
	@Test
	public void recusaPromocaoQueCobreOutraDoMesmoItem() throws Exception {
		// The first promotion, March 2091, must save. The second spans all of 2091 and so contains
		// it, for the same ITEM B.
		assertEquals("", promocao("PROMO M" + N, "01/03/2091", "31/03/2091"));
		String mensagem = promocao("PROMO A" + N, "01/01/2091", "31/12/2091");
		assertTrue(mensagem, mensagem.contains("contido em outra promoção vigente"));
	}

	/** Inclui uma promoção do ITEM B no período e devolve as mensagens da gravação. */
	private String promocao(String descricao, String inicio, String fim) throws Exception {
		HtmlPage dialogo = tela("cadastroTabelaPreco").getHtmlElementById("pesquisa:incluir").click();
		preencheFormulario(dialogo, "manutencao:", "descricao=" + descricao, "descricaoAbreviada=" + descricao, "promocao=true", "ativo=true",
			"periodo_dataInicio=" + inicio, "periodo_dataFinal=" + fim);
		String codigo = CODIGOS.get("ITEM B K" + N);
		int tabelas = dialogo.<HtmlSelect> getHtmlElementById("manutencao:tabelaReferencia").getOptionSize();
		// The first table is always tried (i == 1). Later tables are tried only while the last
		// incluirItem left a message, so the loop ends at the first table that accepts the item.
		for (int i = 1; i < tabelas && (i == 1 || !texto(dialogo, "manutencao:").isEmpty()); i++) {
			dialogo.<HtmlSelect> getHtmlElementById("manutencao:tabelaReferencia").setSelectedIndex(i);
			preencheFormulario(dialogo, "manutencao:", "item_item=" + codigo, "item_unidade=UNID K" + N, "item_quantidade=1", "item_percentualDesconto=10");
			HtmlSelect grade = dialogo.getHtmlElementById("manutencao:item_grade");
			for (HtmlOption opcao : grade.getOptions()) {
				if (opcao.getText().startsWith(codigo + " ")) {
					grade.setSelectedAttribute(opcao, true);
				}
			}
			dialogo = dialogo.getHtmlElementById("manutencao:incluirItem").click();
		}
		// Returns the messages from confirming, which are empty when the promotion saves.
		return texto(dialogo.getHtmlElementById("manutencao:confirmar").click(), "manutencao:");
	}

	@Test
	public void configuraImportacaoDePrecos() throws Exception {
		// The lowest id in tabelapreco becomes the idTabelaPreco of the value column in the JSON
		// below.
		long tabela;
		try (Connection conexao = conexao();
			ResultSet resultado = conexao.createStatement().executeQuery("select min(id) from tabelapreco")) {
			resultado.next();
			tabela = resultado.getLong(1);
		}
		// a planilha de exemplo: código e preço do produto pai na segunda linha
		HSSFWorkbook planilha = new HSSFWorkbook();
		HSSFSheet guia = planilha.createSheet("PRECOS K" + N);
		// Row 0 holds the headers and row 1 the values, so with zero-based rows the code lands in
		// cell A2 and the price 12.5 in B2.
		guia.createRow(0).createCell(0).setCellValue("CODIGO");
		guia.getRow(0).createCell(1).setCellValue("PRECO");
		guia.createRow(1).createCell(0).setCellValue(CODIGOS.get("PAI K" + N));
		guia.getRow(1).createCell(1).setCellValue(12.5);
		File arquivo = File.createTempFile("precos", ".xls");
		try (FileOutputStream saida = new FileOutputStream(arquivo)) {
			planilha.write(saida);
		}
		HtmlPage dialogo = tela("configuracaoImportaPrecoPlanilha").getHtmlElementById("pesquisa:incluir").click();
		dialogo.<HtmlFileInput> getHtmlElementById("manutencao:arquivoPlanilha").setFiles(arquivo);
		// The first upload reads the file. The second, after the sheet and the description are
		// chosen, lists that sheet's cells as "name: value".
		dialogo = dialogo.getHtmlElementById("manutencao:enviarPlanilha").click();
		arquivo.delete();
		preencheFormulario(dialogo, "manutencao:", "guiaSelecionada=PRECOS K" + N, "descricao=CONFIG K" + N);
		dialogo = dialogo.getHtmlElementById("manutencao:enviarPlanilha").click();
		String celulas = dialogo.getHtmlElementById("manutencao:celulas").asNormalizedText();
		assertTrue(celulas, celulas.contains("A2: " + CODIGOS.get("PAI K" + N)));

		// sem as colunas: a mensagem da tela
		dialogo = dialogo.getHtmlElementById("manutencao:confirmar").click();
		assertTrue(texto(dialogo, "manutencao:"), texto(dialogo, "manutencao:").contains("coluna de código"));
		String pacote = "com.ats.basico.service.planilha.config.impl.";
		// Each object in the configuration JSON is keyed by its full class name. The code column
		// reads A2 as CODIGO, and the value column reads B2 into the table found above.
		dialogo.<HtmlTextArea> getHtmlElementById("manutencao:configJSON").setText("{\"" + pacote + "ConfigImportaPrecoPlanilha\":{"
			+ "\"colunasCodigo\":[{\"" + pacote + "ColunaCodigoConfigImportaPrecoPlanilha\":{\"nomeCelula\":\"A2\",\"campoCorrespondente\":\"CODIGO\"}}],"
			+ "\"colunasValor\":[{\"" + pacote + "ColunaValorConfigImportaPrecoPlanilha\":{\"nomeCelula\":\"B2\",\"idTabelaPreco\":" + tabela + "}}]}}");
		assertEquals("", texto(dialogo.getHtmlElementById("manutencao:confirmar").click(), "manutencao:"));

		// Reopens the saved configuration through the edit link, to check that the JSON kept B2
		// and to rename it.
		dialogo = linha(tela("configuracaoImportaPrecoPlanilha").getHtmlElementById("pesquisa:pesquisar").click(), "CONFIG K" + N)
			.getElementsByTagName("a").get(1).click();
		assertTrue(dialogo.<HtmlTextArea> getHtmlElementById("manutencao:configJSON").getText().contains("B2"));
		preencheFormulario(dialogo, "manutencao:", "descricao=CONFIG K" + N + "X");
		assertEquals("", texto(dialogo.getHtmlElementById("manutencao:confirmar").click(), "manutencao:"));
		// linha throws if the renamed row is missing, so this call is the final check.
		linha(tela("configuracaoImportaPrecoPlanilha").getHtmlElementById("pesquisa:pesquisar").click(), "CONFIG K" + N + "X");
	}

	/** Volta a principal.ats e abre a tela pelo menu. */
	private HtmlPage tela(String acao) throws Exception {
		cliente.getPage(url("principal.ats"));
		return abre(acao);
	}

	/** Clica em Atualizar, espera o processamento e pede o resultado. */
	private static HtmlPage processa(HtmlPage tela) throws Exception {
		tela = tela.getHtmlElementById("pesquisa:atualizar").click();
		// After Atualizar, the screen polls Situação every second while Finalizar stays disabled,
		// and fails after 30 polls. Finalizar then returns the result page.
		for (int tentativa = 0; tela.getHtmlElementById("pesquisa:finalizar").hasAttribute("disabled"); tentativa++) {
			assertTrue(tentativa < 30);
			Thread.sleep(1000);
			tela = tela.getHtmlElementById("pesquisa:situacao").click();
		}
		return tela.getHtmlElementById("pesquisa:finalizar").click();
	}

	/** Abre a tela pelo menu e pesquisa o texto até achá-lo (o índice é atualizado depois da gravação). */
	private HtmlPage pesquisa(String tela, String texto) throws Exception {
		// Makes up to eleven searches with 1 s between them, and the assert fails on the eleventh
		// miss.
		for (int tentativa = 0; ; tentativa++) {
			HtmlPage pesquisa = tela(tela);
			preencheFormulario(pesquisa, "pesquisa:", "filtro=" + texto);
			pesquisa = pesquisa.getHtmlElementById("pesquisa:pesquisar").click();
			if (pesquisa.getHtmlElementById("pesquisa:dados").asNormalizedText().contains(texto)) {
				return pesquisa;
			}
			assertTrue(pesquisa.asNormalizedText(), tentativa < 10);
			Thread.sleep(1000);
		}
	}

	/** A linha da pesquisa que mostra o texto e tem os links consultar, alterar, excluir. */
	private static HtmlElement linha(HtmlPage pesquisa, String texto) {
		return linha(pesquisa, "pesquisa:dados", texto);
	}

	private static HtmlElement linha(HtmlPage pagina, String tabela, String texto) {
		for (HtmlElement linha : pagina.getHtmlElementById(tabela).getElementsByTagName("tr")) {
			// Rows need more than one td cell, which skips rows without data cells such as the
			// header. The first matching row is returned.
			if (linha.asNormalizedText().contains(texto) && linha.getElementsByTagName("td").size() > 1) {
				return linha;
			}
		}
		// A missing row fails the test with the whole page text in the message.
		throw new AssertionError(texto + " em " + pagina.asNormalizedText());
	}

	/** Abre a tela pelo menu, inclui o registro com os campos e devolve as mensagens. */
	private String inclui(String tela, String... campos) throws Exception {
		// Returns "" when the dialog saves with no messages, so callers can assertEquals("", ...).
		HtmlPage dialogo = tela(tela).getHtmlElementById("pesquisa:incluir").click();
		preencheFormulario(dialogo, "manutencao:", campos);
		return texto(dialogo.getHtmlElementById("manutencao:confirmar").click(), "manutencao:");
	}

	private static String texto(HtmlPage pagina, String formulario) {
		// The messages element id is the form prefix plus "mensagens", e.g.
		// "manutencao:mensagens". A missing element reads as "".
		DomElement mensagens = pagina.getElementById(formulario + "mensagens");
		return mensagens == null ? "" : mensagens.asNormalizedText();
	}
}
