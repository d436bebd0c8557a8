/*
 * Runs one row of the screen table per test: it creates two sales once, opens the row's screen,
 * fills the given fields and clicks its buttons. It then reads the response as page text, PDF text
 * or ISO-8859-1 bytes. The check requires the expected text and forbids the excluded text and the
 * server's error message. Each placeholder in a row is resolved by troca from the two shared
 * fixtures, so every row depends on criaVenda having run first.
 */
package com.ats.venda.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.util.Arrays;
import java.util.Collection;

import org.apache.commons.io.IOUtils;
import org.htmlunit.Page;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * As consultas e os relatórios de vendas e de telefonia sobre a venda de VendaFixture: cada tela, aberta pelo menu,
 * com o filtro dado, mostra (ou imprime no PDF ou na planilha) o cliente, os produtos ou o plano da venda; sem linhas
 * a imprimir (retenções, metas), a tela dá a sua mensagem; o filtro digitado (a marca do primeiro produto, o cliente, a
 * operação de telefonia, o plano, o vendedor) deixa fora o outro produto ou a outra venda.
 */
@RunWith(Parameterized.class)
public class RelatoriosVendaWebTest extends WebTestBase {

	/**
	 * The filtered sale: besides cria() it gets the brand, subgroup and segment, a goal and a
	 * seller, which the filters in the table select.
	 */
	private static VendaFixture venda;

	/** Outra venda, de outro cliente, que o filtro da venda deixa fora. */
	private static VendaFixture outra;

	/**
	 * Each row holds the action, the buttons, the expected text and the fields; the action alone
	 * names the test, so rows with the same action differ only by their index.
	 */
	@Parameters(name = "{0}")
	public static Collection<Object[]> telas() {
		return Arrays.asList(new Object[][] {
			{ "consultaFaturamento", "pesquisar", "{id}\t{codigo}\t{cliente}\t30.0", new String[0] },
			{ "consultaFaturamento", "pesquisar", "{cliente}\n!{outroCliente}", new String[] { ":pessoa={cliente}" } },
			{ "consultaFaturamentoProdutoFilial", "pesquisar imprimir", "{produto}", new String[0] },
			{ "consultaFaturamento", "pesquisar", "{cliente}\n!{outroCliente}", new String[] { ":segmento=SEGMENTO {sufixo}" } },
			{ "consultaVendasProduto", "pesquisar", "{produto}", new String[0] },
			{ "consultaVendasProduto", "pesquisar", "{produto}\n!{produto2}", new String[] { ":item=1{sufixo}", ":relacionamentoGrade=1{sufixo} UNICA" } },
			{ "consultaVendasClienteFocoProduto", "pesquisar imprimir", "{produto}", new String[0] },
			{ "consultaVendasClienteFocoProduto", "pesquisar", "{produto}\n!{outroProduto}", new String[] { ":pessoa={cliente}" } },
			{ "rentabilidadeDinamica", "pesquisar exibirPDF", "{produto}", new String[0] },
			{ "rentabilidadeDinamica", "pesquisar", "{produto}\n!{produto2}", new String[] { ":marcas={marca}" } },
			{ "rentabilidadeDinamica", "pesquisar", "{produto}\n!{produto2}", new String[] { ":subGrupos=SUBGRUPO {sufixo}" } },
			{ "rentabilidadeDinamica", "pesquisar", "{produto}\n!{outroProduto}", new String[] { ":segmentos=SEGMENTO {sufixo}" } },
			{ "relatorioRetencaoImpostos", "pesquisar exibirPDF", "Não existem dados consultados", new String[0] },
			{ "metaRelatorio", "exibirPDF", "Não foram encontrados registros", new String[0] },
			{ "consultaMetas", "pesquisar", "Consulta de metas\n!Erro", new String[] { ":metaPara=Tipo de item", ":categoria=GRUPO META {sufixo}" } },
			{ "impressaoPDV", "exibirPDF", "{produto}", new String[] { ":idPedido={id}" } },
			{ "relatorioCurvaABCProduto", "exibirPDF", "{produto}", new String[0] },
			{ "relatorioCurvaABCProduto", "exibirPDF", "{produto}\n!{produto2}", new String[] { ":grupo=GRUPO SUB {sufixo}", ":cliente={cliente}" } },
			{ "consultaFaturamentoProdutoFilial", "pesquisar", "{produto}\n!{produto2}", new String[] { ":subGrupo=SUBGRUPO {sufixo}" } },
			{ "relatorioFaturamento", "exibirPDF", "{produto}", new String[0] },
			{ "vendaProdutoRelatorio", "exibirPDF", "{produto}", new String[] { ":stringPesquisa={produto}" } },
			{ "rankingVendasRelatorio", "exibirPDF", "{plano}", new String[0] },
			{ "rankingVendasRelatorio", "exibirPDF", "{plano}\n!{outroPlano}", new String[] { ":operacoes=HABILITACAO {sufixo}" } },
			{ "rankingVendasRelatorio", "exibirPDF", "{plano}\n!{outroPlano}", new String[] { ":planos={plano}" } },
			{ "relatorioVendasPlanoProduto", "exibirPDF", "{plano}", new String[0] },
			{ "relatorioVendasPlanoProduto", "exibirPDF", "{plano}\n!{outroPlano}", new String[] { ":cliente={cliente}" } },
			{ "relatorioVendasPlanoProduto", "exibirPDF", "{plano}\n!{outroPlano}", new String[] { ":plano={plano}" } },
			{ "relatorioHabilitacaoTelefonia", "exibirPDF", "{plano}", new String[0] },
			{ "relatorioHabilitacaoTelefonia", "exibirPDF", "{plano}\n!{outroPlano}", new String[] { ":vendedor={vendedor}" } },
		});
	}

	/**
	 * Menu action of the screen, passed to abre.
	 */
	private final String acao;

	/**
	 * Space-separated ids of the buttons inside "form", clicked left to right.
	 */
	private final String botao;

	/**
	 * Text that must appear, optionally followed by "\n!" and a text that must not appear;
	 * placeholders are resolved by troca.
	 */
	private final String esperado;

	/**
	 * Field assignments in the ":field=value" form given to preencheFormulario; they may also
	 * contain placeholders.
	 */
	private final String[] campos;

	/**
	 * JUnit passes the four values of one row in this order.
	 */
	public RelatoriosVendaWebTest(String acao, String botao, String esperado, String[] campos) {
		this.acao = acao;
		this.botao = botao;
		this.esperado = esperado;
		this.campos = campos;
	}

	@BeforeClass
	public static void criaVenda() throws Exception {
		// The static fields keep both sales, so they are built only once for all rows.
		if (venda == null) {
			venda = new VendaFixture().cria().marca().subGrupoESegmento().metaItem().vendedor();
			// Only cria(), so its client, products and plan differ from those of venda and serve
			// as the text a filter must leave out.
			outra = new VendaFixture().cria();
		}
	}

	@Test
	public void mostraAVenda() throws Exception {
		entra();
		HtmlPage tela = abre(acao);
		String[] valores = new String[campos.length];
		for (int i = 0; i < campos.length; i++) {
			valores[i] = troca(campos[i]);
		}
		preencheFormulario(tela, "form", valores);
		Page resposta = tela;
		// With "pesquisar exibirPDF" it clicks form:pesquisar, then form:exibirPDF on the page the
		// first click returned; every button but the last must therefore answer with an HTML page,
		// or the cast fails.
		for (String id : botao.split(" ")) {
			resposta = ((HtmlElement) ((HtmlPage) resposta).getElementById("form:" + id)).click();
		}
		// Non-HTML answers are read by content type: a type ending in "pdf" goes through iText,
		// and anything else, such as a spreadsheet, is decoded byte by byte as ISO-8859-1.
		String texto = resposta instanceof HtmlPage ? ((HtmlPage) resposta).asNormalizedText()
			: resposta.getWebResponse().getContentType().endsWith("pdf")
				? textoPdf(new PdfReader(resposta.getWebResponse().getContentAsStream()))
				: new String(IOUtils.toByteArray(resposta.getWebResponse().getContentAsStream()), "ISO-8859-1");
		// For example "{cliente}\n!{outroCliente}" becomes "CLIENTE VENDA 123\n!CLIENTE VENDA
		// 456", which splits into the required name and the forbidden one.
		String[] partes = troca(esperado).split("\n!");
		assertTrue(acao + ": " + texto, texto.contains(partes[0]) && (partes.length == 1 || !texto.contains(partes[1]))
			&& !texto.contains("Erro inesperado"));
	}

	/** Todas as páginas: as vendas das outras classes de teste podem vir antes da deste. */
	private static String textoPdf(PdfReader pdf) throws Exception {
		StringBuilder texto = new StringBuilder();
		// iText numbers pages from 1, so the loop runs up to getNumberOfPages inclusive; page
		// texts are joined with no separator.
		for (int pagina = 1; pagina <= pdf.getNumberOfPages(); pagina++) {
			texto.append(PdfTextExtractor.getTextFromPage(pdf, pagina));
		}
		return texto.toString();
	}

	/**
	 * Each placeholder is replaced by the field of venda, or of outra for the names that start
	 * with "outro". "{produto}" cannot match inside "{produto2}" because the closing brace
	 * differs.
	 */
	private static String troca(String texto) {
		return texto.replace("{cliente}", venda.nomeCliente).replace("{produto}", venda.descricaoProduto[0])
			.replace("{produto2}", venda.descricaoProduto[1]).replace("{marca}", venda.nomeMarca)
			.replace("{outroCliente}", outra.nomeCliente).replace("{outroProduto}", outra.descricaoProduto[0]).replace("{outroPlano}", outra.plano).replace("{sufixo}", venda.sufixo)
			.replace("{id}", String.valueOf(venda.pedidoId)).replace("{codigo}", String.valueOf(venda.codigoPedido))
			.replace("{plano}", venda.plano).replace("{vendedor}", venda.nomeVendedor);
	}
}
