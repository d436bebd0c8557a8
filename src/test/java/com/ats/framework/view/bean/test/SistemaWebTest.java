package com.ats.framework.view.bean.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Base64;

import org.htmlunit.Page;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlFileInput;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;

/**
 * The system's screens, signed in as ADMIN: the text indices list the users' class, the log
 * lists the inclusion of a bank the test made, with its user, the branch parameters show the branch, and a campo livre
 * included through its dialog is found in its list; the print of a page's fields gives a PDF with
 * the fields the test sent; the reports' logo takes the image sent.
 */
public class SistemaWebTest extends WebTestBase {

	@Test
	public void indicesListamAsClassesIndexadas() throws Exception {
		entra();
		HtmlPage indices = abre("manutencaoIndices");
		assertTrue(indices.asNormalizedText(), indices.asNormalizedText().contains("Usuario"));
	}

	@Test
	public void consultaDeLogListaAsAlteracoes() throws Exception {
		entra();
		String nome = "BANCO LOG " + System.currentTimeMillis() % 1000000;
		HtmlForm banco = abre("cadastroBanco").getFormByName("pesquisa").getInputByName("pesquisa:incluir").<HtmlPage>click()
				.getFormByName("manutencao");
		banco.getInputByName("manutencao:nome").setValue(nome);
		banco.getInputByName("manutencao:codigo").setValue(String.valueOf(100 + System.nanoTime() % 900));
		banco.getInputByName("manutencao:confirmar").click();

		entra();
		HtmlForm form = abre("consultaLog").getFormByName("consultaLog");
		form.getInputByName("consultaLog:contendo").setValue(nome);
		HtmlPage linhas = form.getInputByName("consultaLog:consultar").click();
		String texto = linhas.getElementById("consultaLog:linhas").asNormalizedText();
		assertTrue(texto, texto.contains(nome) && texto.contains("ADMIN"));
		// só as exclusões: a inclusão do banco fica fora
		form = linhas.getFormByName("consultaLog");
		((HtmlCheckBoxInput) linhas.getFirstByXPath("//input[@name='consultaLog:operacoesLog' and contains(@value, 'EXCLUSAO')]")).setChecked(true);
		texto = form.getInputByName("consultaLog:consultar").<HtmlPage>click().getElementById("consultaLog:linhas").asNormalizedText();
		assertTrue(texto, !texto.contains(nome));
	}

	@Test
	public void parametrosDaFilialMostramAFilial() throws Exception {
		entra();
		HtmlPage parametros = abre("parametroPorFilialFatura");
		assertTrue(parametros.asNormalizedText(), parametros.getFormByName("parametros").getInputByName("parametros:confirmar") != null);
	}

	@Test
	public void incluiCampoLivreEEncontraNaLista() throws Exception {
		entra();
		HtmlForm form = abre("cadastroCampoLivre").getFormByName("pesquisa").getInputByName("pesquisa:incluir")
				.<HtmlPage>click().getFormByName("manutencao");
		HtmlPage semCampo = form.getInputByName("manutencao:confirmar").click();
		assertTrue(semCampo.asNormalizedText(), semCampo.asNormalizedText().contains("Campo: may not be null or empty"));

		String campo = "cl" + System.currentTimeMillis() % 1000000;
		form = semCampo.getFormByName("manutencao");
		HtmlSelect tabela = form.getSelectByName("manutencao:tabela");
		tabela.setSelectedAttribute("Transportadora", true);
		form.getSelectByName("manutencao:tipo").setSelectedAttribute("com.ats.framework.model.pojo.enumeration.TipoCampoLivre:TEXTO", true);
		form.getInputByName("manutencao:campo").setValue(campo);
		form.getInputByName("manutencao:rotulo").setValue("Rótulo do teste");
		form.getInputByName("manutencao:tamanho").setValue("10");
		form.getInputByName("manutencao:confirmar").click();

		entra();
		HtmlForm filtro = abre("cadastroCampoLivre").getFormByName("pesquisa");
		filtro.getInputByName("pesquisa:stringPesquisa").setValue(campo);
		HtmlPage lista = filtro.getInputByName("pesquisa:pesquisar").click();
		assertTrue(lista.asNormalizedText(), lista.asNormalizedText().contains(campo));
	}

	@Test
	public void impressaoDaPaginaTrazOsCamposEnviados() throws Exception {
		entra();
		String estrutura = "[{\"top\":10,\"left\":10,\"width\":200,\"height\":12,\"fontFamily\":\"Arial\",\"fontSize\":\"10px\",\"fontWeight\":\"normal\",\"fontStyle\":\"normal\",\"textAlign\":\"left\",\"text\":\"Linha um do teste\"},"
				+ "{\"top\":40,\"left\":10,\"width\":200,\"height\":12,\"fontFamily\":\"Arial\",\"fontSize\":\"10px\",\"fontWeight\":\"normal\",\"fontStyle\":\"normal\",\"textAlign\":\"left\",\"text\":\"Linha dois do teste\"}]";
		HtmlPage pagina = cliente.getPage(url("dialogos/layoutAbsolutoRelatorio.ats?tituloRelatorio=Teste&estrutura="
				+ URLEncoder.encode(estrutura, "UTF-8")));
		Page pdf = pagina.getHtmlElementById("relatorio:exibirPDF").click();
		assertTrue(pdf.getWebResponse().getContentAsString(), "application/pdf".equals(pdf.getWebResponse().getContentType()));
		String texto = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getWebResponse().getContentAsStream()), 1);
		assertTrue(texto, texto.contains("Linha um do teste") && texto.contains("Linha dois do teste"));
	}

	@Test
	public void logotipoDosRelatoriosGuardaAImagemEnviada() throws Exception {
		entra();
		File png = File.createTempFile("logotipo", ".png");
		png.deleteOnExit();
		Files.write(png.toPath(), Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="));
		HtmlForm form = abre("relatorioConfiguracao").getFormByName("configuracao");
		((HtmlFileInput) form.getInputByName("configuracao:imagem")).setFiles(png);
		HtmlPage depois = form.getInputByName("configuracao:confirmar").click();
		assertTrue(depois.asNormalizedText(), depois.asNormalizedText().contains("Dados atualizados!"));
	}
}
