/*
 * Two browser tests over report definitions, using the entra, abre and preencheFormulario helpers
 * of WebTestBase. The first creates a definition under a nearly unique name and adds fields
 * through incluiCampo. It then signs in again to find the definition by that name, edit its title
 * and see the new title in the search results. The second runs the liquidações consulta for
 * payables with reversals, prints it and follows configurar to the definitions list.
 */
package com.ats.relatorio.view.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import org.htmlunit.Page;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;

/**
 * The report definitions (outcome configuracao), signed in as ADMIN: a new field with no title gives
 * its message; a definition with two fields is included, found in the list and its title changed. The
 * consulta de liquidações with its report on one page (ConsultaImprimivelBeanImpl) consults, prints
 * with the consulta's filter and opens the definitions by "configurar".
 */
public class DefinicaoRelatorioWebTest extends WebTestBase {

	@Test
	public void incluiDefinicaoComDoisCamposEAlteraOTitulo() throws Exception {
		entra();
		String nome = "DEF " + System.nanoTime() % 1000000;
		HtmlPage pagina = abre("configuracao").getHtmlElementById("pesquisa:incluir").click();
		preencheFormulario(pagina, "manutencao:", "nome=" + nome, "titulo=Definição de teste");
		// novoCampo opens an empty field; clicking incluirCampo with no title must produce the
		// required-title message before any field is valid.
		pagina = pagina.getHtmlElementById("manutencao:novoCampo").click();
		pagina = pagina.getHtmlElementById("manutencao:incluirCampo").click();
		assertTrue(pagina.asNormalizedText(), pagina.asNormalizedText().contains("Título da coluna é obrigatório."));
		pagina = incluiCampo(pagina, "Código");
		// The second field needs novoCampo again, because incluiCampo only fills and includes the
		// field that is already open.
		pagina = incluiCampo(pagina.getHtmlElementById("manutencao:novoCampo").click(), "Descrição");
		pagina = pagina.getHtmlElementById("manutencao:confirmar").click();
		// Only the fragment "obrigat" is checked, so any required-field message, whatever its
		// wording, fails the save.
		assertTrue(pagina.asNormalizedText(), !pagina.asNormalizedText().contains("obrigat"));

		// Each phase starts with a fresh sign-in and search, so what is checked comes from stored
		// data, not from the previous page.
		entra();
		pagina = abre("configuracao");
		preencheFormulario(pagina, "pesquisa:", "stringPesquisa=" + nome);
		pagina = pagina.getHtmlElementById("pesquisa:pesquisar").click();
		// The XPath picks the row whose cell equals the generated name, ignoring other
		// definitions; if no row matches, linha is null and the next line fails.
		HtmlElement linha = (HtmlElement) pagina.getHtmlElementById("pesquisa:dados").getFirstByXPath(".//tr[td='" + nome + "']");
		pagina = linha.<HtmlAnchor>getFirstByXPath(".//a[text()='Alterar']").click();
		String campos = pagina.getHtmlElementById("manutencao:campos").asXml();
		assertTrue(campos, campos.contains("Código") && campos.contains("Descrição"));
		preencheFormulario(pagina, "manutencao:", "titulo=Definição alterada");
		pagina.getHtmlElementById("manutencao:confirmar").click();

		entra();
		pagina = abre("configuracao");
		preencheFormulario(pagina, "pesquisa:", "stringPesquisa=" + nome);
		String dados = pagina.getHtmlElementById("pesquisa:pesquisar").<HtmlPage>click().getHtmlElementById("pesquisa:dados").asNormalizedText();
		// The normalized text may join name and title with a tab or with other whitespace, so both
		// forms are accepted.
		assertTrue(dados, dados.contains(nome + "\tDefinição alterada") || dados.matches("(?s).*" + nome + "\\s+Definição alterada.*"));
	}

	@Test
	public void consultaImprimivelConsultaImprimeEConfigura() throws Exception {
		entra();
		HtmlPage pagina = abre("consultaImprimivelLiquidacao");
		HtmlSelect documentos = pagina.getHtmlElementById("form:tipo");
		documentos.setSelectedAttribute(documentos.getOptionByValue("PAGAR"), true);
		preencheFormulario(pagina, "form:", "estornos=true");
		pagina = pagina.getHtmlElementById("form:consultar").click();
		// The presence of the formas element is taken as proof that the consulta rendered its
		// result.
		assertTrue(pagina.asXml(), pagina.getElementById("form:formas") != null);
		Page impresso = pagina.getHtmlElementById("form:exibir").click();
		String tipo = impresso.getWebResponse().getContentType();
		// Either a PDF comes back or, when the filter matches nothing, an HTML page with the
		// empty-report message; both count as a working print.
		assertTrue(impresso.getWebResponse().getContentAsString(), "application/pdf".equals(tipo)
				|| ((HtmlPage) impresso).asNormalizedText().contains("Não há dados para serem impressos."));
		pagina = pagina.getHtmlElementById("form:configurar").click();
		assertTrue(pagina.asNormalizedText(), pagina.getElementById("pesquisa:dados") != null);
	}

	/**
	 * Fills title, table "item", a field name equal to the lower-cased title and size 10, then
	 * includes the field; "Código" becomes nomeCampo "código".
	 */
	private static HtmlPage incluiCampo(HtmlPage pagina, String titulo) throws Exception {
		preencheFormulario(pagina, "manutencao:", "tituloCampo=" + titulo, "tabelaCampo=item", "nomeCampo=" + titulo.toLowerCase(),
				"tamanhoCampo=10");
		return pagina.getHtmlElementById("manutencao:incluirCampo").click();
	}
}
