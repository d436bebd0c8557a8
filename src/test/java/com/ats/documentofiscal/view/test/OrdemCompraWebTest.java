package com.ats.documentofiscal.view.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ats.basico.view.test.FichaCadastralWebTest;
import com.ats.framework.test.web.WebTestBase;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import org.htmlunit.Page;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * A ordem de compra pela sua tela: dois produtos acabados, o fornecedor e a condição de pagamento
 * incluídos pelas suas telas, o comprador (que nenhuma tela do código grava) no banco, os parâmetros
 * das ordens pela sua tela;
 * sem itens, a mensagem da regra; com os dois itens, incluída, achada na lista pelo fornecedor (o status FECHADA a deixa fora)
 * e pelo código e impressa pelo relatório de ordens de compra com o valor dos seus dois itens e pelo de saldo (pelo fornecedor) com os itens,
 * que na mesma tela imprime depois outro fornecedor (sem ordens) e de novo o primeiro;
 * alterada pelo link "Alterar" da lista (um item com outra quantidade) e consultada pelo link "Consultar".
 * Com a previsão de contas a pagar ligada, a previsão da ordem nos Documentos a pagar e nos Vencimentos, e a da ordem alterada.
 */
public class OrdemCompraWebTest extends WebTestBase {

	private static final String N = String.valueOf(10000 + System.currentTimeMillis() % 90000);

	private static String[] produtos;

	@Test
	public void ordemCompraComDoisItensEImpressa() throws Exception {
		entra();
		String[] codigos = cadastros();
		// os parâmetros das ordens de compra: o tipo de documento e a previsão de contas a pagar desligada
		configura("parametroOrdemCompraConfiguracao", "form:", "tipoDocumento=TIPO OC" + N, "gerarContaPagar=false");

		HtmlPage pagina = novaOrdem("FORNECEDOR OC" + N);
		preencheFormulario(pagina, "form:", "observacao=OC" + N);
		pagina = pagina.getHtmlElementById("form:confirmar").click();
		assertTrue(pagina.asNormalizedText(), pagina.asNormalizedText().contains("O preenchimento dos \"Itens\" é obrigatório."));
		pagina = itens(pagina, "3", codigos);
		assertTrue(pagina.asNormalizedText(), pagina.getHtmlElementById("form:itens").asNormalizedText().contains(codigos[1]));
		pagina = pagina.getHtmlElementById("form:confirmar").click();
		assertTrue(pagina.asNormalizedText(), pagina.getHtmlElementById("form:mensagens").asNormalizedText().isEmpty());

		// a ordem incluída é a única do seu fornecedor na lista; com o status FECHADA, fora dela
		HtmlPage lista = abreDeNovo("cadastroOrdemCompra");
		preencheFormulario(lista, "form:", "fornecedor=FORNECEDOR OC" + N);
		lista = lista.getHtmlElementById("form:pesquisar").click();
		List<HtmlElement> linhas = lista.getHtmlElementById("form:dados").getElementsByTagName("td");
		String codigoOC = linhas.get(0).asNormalizedText();
		assertEquals(lista.asNormalizedText(), 3, linhas.size());
		preencheFormulario(lista, "form:", "status=FECHADA");
		lista = lista.getHtmlElementById("form:pesquisar").click();
		assertTrue(lista.asNormalizedText(), !lista.getHtmlElementById("form:dados").asNormalizedText().contains(codigoOC));
		HtmlPage dialogo = abreDeNovo("relatorioOrdemCompra");
		((HtmlInput) dialogo.getHtmlElementById("form:codigo")).setValue(codigoOC);
		Page pdf = dialogo.getHtmlElementById("form:exibirPDF").click();
		assertEquals(pdf.getWebResponse().getContentAsString(), "application/pdf", pdf.getWebResponse().getContentType());
		String texto = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getWebResponse().getContentAsStream()), 1);
		// o valor da ordem soma os dois itens (3 x 2,50 cada)
		assertTrue(texto, texto.contains(codigoOC) && texto.contains("OC" + N) && texto.contains("15.00"));
		// o saldo da ordem pelo fornecedor: 6 unidades e 15,00 em aberto (nada entregue), com os seus itens
		dialogo = abreDeNovo("relatorioSaldoOrdemCompra");
		preencheFormulario(dialogo, "form:", "fornecedor=FORNECEDOR OC" + N);
		pdf = dialogo.getHtmlElementById("form:exibirPDF").click();
		assertEquals(pdf.getWebResponse().getContentAsString(), "application/pdf", pdf.getWebResponse().getContentType());
		texto = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getWebResponse().getContentAsStream()), 1);
		assertTrue(texto, texto.contains("6,00") && texto.contains("15,00") && texto.contains("COMPRA0 " + N) && texto.contains("EM_ABERTO"));
		// na mesma tela, outro fornecedor, sem ordens, não imprime as do primeiro (e o comprador mostra o seu nome); o primeiro, de novo as suas
		preencheFormulario(dialogo, "form:", "fornecedor=FORNECEDOR OB" + N);
		HtmlPage semOrdens = dialogo.getHtmlElementById("form:exibirPDF").click();
		assertTrue(semOrdens.asNormalizedText(), semOrdens.asNormalizedText().contains("Não há dados para serem impressos.")
			&& semOrdens.getHtmlElementById("form:comprador").asXml().contains("COMPRADOR OC" + N));
		preencheFormulario(semOrdens, "form:", "fornecedor=FORNECEDOR OC" + N);
		pdf = semOrdens.getHtmlElementById("form:exibirPDF").click();
		texto = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getWebResponse().getContentAsStream()), 1);
		assertTrue(texto, texto.contains("15,00") && texto.contains("COMPRA0 " + N));
		// alterada pelo link da lista: o primeiro item sai e volta com 4 unidades; a consulta mostra a quantidade nova
		alteradaComQuatro(codigoOC, codigos[0]);
		pagina = link(codigoOC, "Consultar");
		String itens = pagina.getHtmlElementById("form:itens").asNormalizedText();
		assertTrue(itens, itens.contains(codigos[0] + "\t4") && !itens.contains(codigos[0] + "\t3") && itens.contains(codigos[1] + "\t3"));
		fechadaEReaberta(codigoOC);
	}

	/**
	 * Com a previsão de contas a pagar ligada, a ordem incluída tem a sua previsão (PVOC0 e o código da ordem, de 15,00) nos
	 * Documentos a pagar e nos Vencimentos a pagar do seu fornecedor.
	 */
	@Test
	public void previsaoNosDocumentosAPagarENosVencimentos() throws Exception {
		try {
			String codigoOC = ordemComPrevisao("OP", 5);
			String documentos = previsao(codigoOC);
			assertTrue(documentos, documentos.contains("15.0"));
			HtmlPage vencimentos = abreDeNovo("consultaVencimento");
			preencheFormulario(vencimentos, "consulta:", "consultaReceber=Pagar", "pessoa=FORNECEDOR OP" + N);
			String lista = ((HtmlPage) vencimentos.getHtmlElementById("consulta:consultar").click()).getHtmlElementById("consulta:lista").asNormalizedText();
			assertTrue(lista, lista.contains("15.0"));
		} finally {
			ligaPrevisao(false);
		}
	}

	/** Com a previsão ligada, a ordem alterada pelo link da lista (um item de 3 para 4 unidades) e gravada tem a previsão do total novo. */
	@Test
	public void previsaoDaOrdemAlterada() throws Exception {
		try {
			String codigoOC = ordemComPrevisao("OA", 6);
			alteradaComQuatro(codigoOC, produtos[0]);
			String documentos = previsao(codigoOC);
			assertTrue(documentos, documentos.contains("17.5") && !documentos.contains("15.0"));
		} finally {
			ligaPrevisao(false);
		}
	}

	/**
	 * Liga a previsão de contas a pagar (o banco e a carteira padrão dos documentos e os parâmetros das ordens pelas suas telas), inclui
	 * um fornecedor e a sua ordem dos dois produtos e devolve o código dela, da lista pelo fornecedor.
	 */
	private String ordemComPrevisao(String sigla, int digito) throws Exception {
		entra();
		String[] codigos = cadastros();
		fornecedor(sigla, digito);
		ligaPrevisao(true);
		HtmlPage pagina = itens(novaOrdem("FORNECEDOR " + sigla + N), "3", codigos).getHtmlElementById("form:confirmar").click();
		assertTrue(pagina.asNormalizedText(), pagina.getHtmlElementById("form:mensagens").asNormalizedText().isEmpty());
		HtmlPage lista = abreDeNovo("cadastroOrdemCompra");
		preencheFormulario(lista, "form:", "fornecedor=FORNECEDOR " + sigla + N);
		lista = lista.getHtmlElementById("form:pesquisar").click();
		return lista.getHtmlElementById("form:dados").getElementsByTagName("td").get(0).asNormalizedText();
	}

	/** Liga (com o banco e a carteira padrão dos documentos) ou desliga (sem eles) a previsão de contas a pagar das ordens. */
	private void ligaPrevisao(boolean ligada) throws Exception {
		configura("documentoReceberPagarConfiguracao", "form:", "bancoDefault=" + (ligada ? "BANCO OC" + N : ""), "carteiraDefault=" + (ligada ? "CARTEIRA OC" + N : ""));
		configura("parametroOrdemCompraConfiguracao", "form:", "tipoDocumento=TIPO OC" + N, "gerarContaPagar=" + ligada);
	}

	/** A linha da previsão da ordem (PVOC0 e o seu código) na lista dos Documentos a pagar pesquisada por ele ("" sem ela). */
	private String previsao(String codigoOC) throws Exception {
		HtmlPage documentos = abreDeNovo("cadastroDocumentoPagar");
		((HtmlInput) documentos.getHtmlElementById("consulta:pesquisa")).setValue("PVOC0" + codigoOC);
		documentos = documentos.getHtmlElementById("consulta:pesquisar").click();
		HtmlElement linha = documentos.getFirstByXPath("//table[@id='consulta:lista']//tr[starts-with(td[1], 'PVOC0" + codigoOC + "')]");
		return linha == null ? "" : linha.asNormalizedText();
	}

	/** O diálogo de uma ordem nova do fornecedor, de hoje, com o comprador e a condição de pagamento, pelo Incluir da lista. */
	private HtmlPage novaOrdem(String fornecedor) throws Exception {
		HtmlPage pagina = abreDeNovo("cadastroOrdemCompra").getHtmlElementById("form:incluir").click();
		preencheFormulario(pagina, "form:", "dataEmissao=" + new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date()),
			"comprador=COMPRADOR OC" + N, "fornecedor=" + fornecedor, "condicaoPagamento=7" + N);
		return pagina;
	}

	/** Inclui no diálogo da ordem os produtos, cada um na quantidade a 2,50. */
	private HtmlPage itens(HtmlPage pagina, String quantidade, String... codigos) throws Exception {
		for (String codigo : codigos) {
			preencheFormulario(pagina, "form:", "item_item=" + codigo, "item_grade=" + codigo + " PADRÃO", "item_unidade=UNID OC" + N,
				"item_quantidade=" + quantidade, "item_preco=2.5", "item_descontoValor=0");
			pagina = pagina.getHtmlElementById("form:incluirItem").click();
		}
		return pagina;
	}

	/** Pelo link Alterar da lista, o item do produto sai da ordem e volta com 4 unidades; confirmada, sem mensagem. */
	private void alteradaComQuatro(String codigoOC, String produto) throws Exception {
		HtmlPage pagina = link(codigoOC, "Alterar");
		for (HtmlElement item : pagina.getHtmlElementById("form:itens").getElementsByTagName("tr")) {
			if (item.asNormalizedText().startsWith(produto)) {
				pagina = item.getElementsByTagName("a").get(0).click();
			}
		}
		pagina = itens(pagina, "4", produto).getHtmlElementById("form:confirmar").click();
		assertTrue(pagina.asNormalizedText(), pagina.getHtmlElementById("form:mensagens").asNormalizedText().isEmpty());
	}

	/**
	 * Fechar, pelo diálogo da ordem: em aberto, a mensagem da regra; fechada parcialmente (como a deixa a entrada de parte
	 * dos seus itens, aqui escrita no banco), fecha e sai na lista pelo status FECHADA; reaberta, volta ao FECHADA_PARCIALMENTE.
	 */
	private void fechadaEReaberta(String codigoOC) throws Exception {
		HtmlPage pagina = link(codigoOC, "Alterar").getHtmlElementById("form:fechar").click();
		assertTrue(pagina.asNormalizedText(), pagina.getHtmlElementById("form:mensagens").asNormalizedText()
			.contains("Só é possível fechar ordem de compra que esteja parcialmente fechada."));
		Connection conexao = conexao();
		try {
			prepara(conexao, "update ordemcompra set statusordemcompra = 'FECHADA_PARCIALMENTE' where codigo = ?", codigoOC).executeUpdate();
		} finally {
			conexao.close();
		}
		for (String[] acao : new String[][] { { "fechar", "FECHADA", "FECHADA_PARCIALMENTE" }, { "reabrir", "FECHADA_PARCIALMENTE", "FECHADA" } }) {
			pagina = link(codigoOC, "Alterar").getHtmlElementById("form:" + acao[0]).click();
			assertTrue(pagina.asNormalizedText(), pagina.getHtmlElementById("form:mensagens").asNormalizedText().isEmpty());
			for (int i = 1; i < 3; i++) {
				HtmlPage lista = abreDeNovo("cadastroOrdemCompra");
				preencheFormulario(lista, "form:", "fornecedor=FORNECEDOR OC" + N, "status=" + acao[i]);
				lista = lista.getHtmlElementById("form:pesquisar").click();
				assertEquals(acao[0] + " " + acao[i] + ": " + lista.asNormalizedText(), i == 1, lista.getHtmlElementById("form:dados").asNormalizedText().contains(codigoOC));
			}
		}
	}

	/**
	 * Os cadastros das ordens, uma vez por execução: dois produtos, a condição de pagamento, a cidade, dois fornecedores, o tipo de
	 * documento, o banco e a carteira pelas suas telas, o comprador no banco; devolve os códigos dos produtos.
	 */
	private String[] cadastros() throws Exception {
		if (produtos != null) {
			return produtos;
		}
		String[] codigos = produtos();
		inclui("cadastroCondicaoPagamento", "descricao=CONDICAO OC" + N, "codigo=7" + N, "tipoPrazoCondPag=A_VISTA", "tipoCondicao=AMBOS", "ativo=true");
		String uf = "" + (char) ('A' + Integer.parseInt(N) % 26) + (char) ('A' + Integer.parseInt(N) / 26 % 26);
		inclui("cadastroPais", "nome=PAIS OC" + N);
		inclui("cadastroEstado", "nome=ESTADO OC" + N, "uf=" + uf, "pais=PAIS OC" + N);
		// um código IBGE da tabela dos municípios que ainda não tenha cidade
		List<String> municipios = Files.readAllLines(Paths.get("src/main/resources/com/ats/basico/model/pojo/auxiliar/resource/municipioIBGE.txt"), StandardCharsets.ISO_8859_1);
		String ibge = municipios.get(2 + Integer.parseInt(N) % (municipios.size() - 2)).split("\\|")[0];
		inclui("cadastroCidade", "nome=CIDADE OC" + N, "codigoIBGE=" + ibge, "pais=PAIS OC" + N, "!estados", "estado=ESTADO OC" + N);
		fornecedor("OC", 7);
		fornecedor("OB", 8);
		inclui("cadastroTipoDocumento", "descricao=TIPO OC" + N, "tipoDocto=" + uf, "tipo=PAGAR");
		semTela();
		assertEquals("", inclui("cadastroBanco", "codigo=" + codigoBancoLivre(), "nome=BANCO OC" + N));
		assertEquals("", inclui("cadastroCarteira", "codigo=" + N, "descricao=CARTEIRA OC" + N, "ambasReceberPagar=AMBOS", "banco=BANCO OC" + N));
		return produtos = codigos;
	}

	/** O FORNECEDOR da sigla (pessoa física, o CPF pelo dígito) pela sua tela. */
	private void fornecedor(String sigla, int digito) throws Exception {
		inclui("cadastroFornecedor", "nome=FORNECEDOR " + sigla + N, "tipoPessoa=Física", "cpf=" + FichaCadastralWebTest.cpf(digito + N + "123"), "cep=" + N + "000",
			"cidade=CIDADE OC" + N, "logradouro=RUA " + N, "numero=" + digito, "bairro=CENTRO", "email=" + sigla.toLowerCase() + N + "@exemplo.com.br");
	}

	/** O que nenhuma tela do código grava: o comprador (com o seu tipo de pessoa física). */
	private void semTela() throws Exception {
		Connection conexao = conexao();
		try {
			insereComprador(conexao, "C" + N, "COMPRADOR OC" + N);
		} finally {
			conexao.close();
		}
	}

	/** Dois produtos acabados incluídos pela sua tela, com os seus códigos. */
	private String[] produtos() throws Exception {
		inclui("cadastroCst", "codigoCST=090", "isentoOutrasICMS=Isento", "isentoOutrasIPI=Isento", "ativo=true");
		inclui("cadastroImpostoProduto", "descricao=IMPOSTO OC" + N, "situacaoTributaria=Tributado", "cst=090", "basePerc=100",
			"aliquota=18", "lucroSubstTribEntrada=0", "ativo=true");
		inclui("cadastroGrupo", "nome=GRUPO OC" + N);
		inclui("cadastroUnidade", "descricao=UNID OC" + N, "unidade=O" + N.substring(2), "fatorConversao=1", "divideMutiplica=Multiplica");
		inclui("cadastroTabelaPreco", "descricao=TABELA OC" + N, "descricaoAbreviada=TAB OC" + N, "padrao=true", "ativo=true", "filiais=001 - Loja Exemplo");
		inclui("cadastroClassificacaoFiscal", "descNatReceita=CLASSIFICACAO OC" + N, "codigoNcm=" + N + "03", "codNatReceita=" + N.substring(2));
		String[] codigos = new String[2];
		for (int i = 0; i < 2; i++) {
			String descricao = "COMPRA" + i + " " + N;
			assertEquals("", inclui("cadastroAcabado", "descricao=" + descricao, "descricaoReduzida=COMPRA " + N, "grupo=GRUPO OC" + N,
				"unidade=UNID OC" + N, "classificacaoFiscal=" + N + "03", "precos:0:preco=10", "imposto=IMPOSTO OC" + N));
			for (int tentativa = 0; codigos[i] == null; tentativa++) {
				HtmlPage pesquisa = abreDeNovo("cadastroAcabado");
				((HtmlInput) pesquisa.getHtmlElementById("pesquisa:filtro")).setValue(descricao);
				pesquisa = pesquisa.getHtmlElementById("pesquisa:pesquisar").click();
				for (HtmlElement linha : pesquisa.getHtmlElementById("pesquisa:dados").getElementsByTagName("tr")) {
					if (linha.asNormalizedText().contains(descricao)) {
						codigos[i] = linha.getElementsByTagName("td").get(0).asNormalizedText();
					}
				}
				assertTrue(descricao, tentativa < 20);
				Thread.sleep(codigos[i] == null ? 500 : 0);
			}
		}
		return codigos;
	}

	/** Abre a tela pelo menu, inclui o registro com os campos (id=valor; combos pelo texto; "!b" clica o botão b) e devolve as mensagens. */
	private String inclui(String tela, String... campos) throws Exception {
		HtmlPage lista = abreDeNovo(tela);
		HtmlPage dialogo = lista.getHtmlElementById(lista.getForms().get(0).getId() + ":incluir").click();
		for (String campo : campos) {
			if (campo.startsWith("!")) {
				dialogo = dialogo.getHtmlElementById("manutencao:" + campo.substring(1)).click();
			} else {
				preencheFormulario(dialogo, "manutencao:", campo);
			}
		}
		HtmlPage resposta = dialogo.getHtmlElementById("manutencao:confirmar").click();
		return resposta.getElementById("manutencao:mensagens") == null ? "" : resposta.getElementById("manutencao:mensagens").asNormalizedText();
	}

	/** Clica o link da linha da ordem na lista. */
	private HtmlPage link(String codigo, String texto) throws Exception {
		HtmlPage lista = abreDeNovo("cadastroOrdemCompra");
		preencheFormulario(lista, "form:", "codigo=" + codigo);
		lista = lista.getHtmlElementById("form:pesquisar").click();
		for (HtmlElement linha : lista.getHtmlElementById("form:dados").getElementsByTagName("tr")) {
			for (HtmlElement link : linha.getElementsByTagName("a")) {
				if (linha.getElementsByTagName("td").get(0).asNormalizedText().equals(codigo) && link.asNormalizedText().equals(texto)) {
					return link.click();
				}
			}
		}
		throw new AssertionError(codigo + " fora da lista: " + lista.asNormalizedText());
	}

	private HtmlPage abreDeNovo(String acao) throws Exception {
		cliente.getPage(url("principal.ats"));
		return abre(acao);
	}

	/** Um comprador (pessoa física), gravado no banco: nenhuma tela grava um comprador. */
	public static void insereComprador(Connection conexao, String codigo, String nome) throws SQLException {
		PreparedStatement insercao = conexao.prepareStatement("with id as (select nextval('hibernate_sequence') as id), "
			+ "t as (insert into tipopessoa (id, version) select id, now() from id), f as (insert into fisica (id) select id from id), "
			+ "p as (insert into pessoa (id, version, codigo, nome, ativo, bloqueado, tipopessoa_id) select id, now(), ?, ?, true, false, id from id) "
			+ "insert into comprador (id) select id from id");
		insercao.setString(1, codigo);
		insercao.setString(2, nome);
		insercao.executeUpdate();
	}
}
