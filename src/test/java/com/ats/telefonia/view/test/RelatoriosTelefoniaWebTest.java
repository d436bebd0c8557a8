package com.ats.telefonia.view.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;
import com.ats.venda.test.VendaFixture;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.util.Arrays;
import java.util.Collection;

import org.htmlunit.Page;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlOption;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * Os relatórios de telefonia sobre as habilitações da venda de VendaFixture: cada um, aberto pelo menu, imprime o
 * PDF com a venda do teste.
 */
@RunWith(Parameterized.class)
public class RelatoriosTelefoniaWebTest extends WebTestBase {

	private static VendaFixture venda;

	@Parameters(name = "{0}")
	public static Collection<Object[]> telas() {
		return Arrays.asList(new Object[][] {
			// ação do menu, filiais escolhidas
			{ "relatorioComissaoTelefonia", "001" },
			{ "contaReceberOperadoraRelatorio", null },
		});
	}

	private final String acao;
	private final String filial;

	public RelatoriosTelefoniaWebTest(String acao, String filial) {
		this.acao = acao;
		this.filial = filial;
	}

	@BeforeClass
	public static void criaVenda() throws Exception {
		if (venda == null) {
			venda = new VendaFixture().cria();
		}
	}

	@Test
	public void imprimeAVenda() throws Exception {
		entra();
		if (acao.equals("contaReceberOperadoraRelatorio")) {
			// a regional de telefonia da filial da venda, pelo cadastro de filiais
			HtmlPage filiais = abre("cadastroFilial");
			((HtmlInput) filiais.getHtmlElementById("pesquisa:filtro")).setValue("001");
			filiais = filiais.getHtmlElementById("pesquisa:pesquisar").click();
			HtmlPage dialogo = filiais.getHtmlElementById("pesquisa:dados:0:alterar").click();
			((HtmlSelect) dialogo.getHtmlElementById("manutencao:regional")).setSelectedIndex(1);
			dialogo.getHtmlElementById("manutencao:confirmar").click();
			cliente.getPage(url("principal.ats"));
		}
		HtmlPage tela = abre(acao);
		if (filial != null) {
			HtmlSelect filiais = tela.getHtmlElementById("form:filiais");
			for (HtmlOption opcao : filiais.getOptions()) {
				opcao.setSelected(opcao.asNormalizedText().contains(filial));
			}
		}
		Page resposta = tela.getHtmlElementById("form:exibirPDF").click();
		String texto = resposta instanceof HtmlPage ? ((HtmlPage) resposta).asNormalizedText()
			: PdfTextExtractor.getTextFromPage(new PdfReader(resposta.getWebResponse().getContentAsStream()), 1);
		assertTrue(acao + ": " + texto, texto.contains(venda.plano));
	}
}
