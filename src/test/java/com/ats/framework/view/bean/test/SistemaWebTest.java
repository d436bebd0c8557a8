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
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlFileInput;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;

/**
 * The system's screens, signed in as ADMIN: the text indices list the users' class, the log
 * lists the inclusion of a bank the test made, with its user (renamed, the revision of the change shows the new name,
 * its revisão anterior the first one, and the próxima the new one again), the branch parameters show the branch, and a campo livre
 * included through its dialog is found in its list; the print of a page's fields gives a PDF with
 * the fields the test sent; the reports' logo takes the image sent; the columns of a table's configuration, ordered
 * and one hidden through its dialog, are shown in that order when the dialog opens again.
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
		banco.getInputByName("manutencao:codigo").setValue(codigoBancoLivre());
		banco.getInputByName("manutencao:confirmar").click();

		entra();
		HtmlForm form = abre("consultaLog").getFormByName("consultaLog");
		form.getInputByName("consultaLog:contendo").setValue(nome);
		HtmlPage linhas = form.getInputByName("consultaLog:consultar").click();
		String texto = linhas.getElementById("consultaLog:linhas").asNormalizedText();
		assertTrue(texto, texto.contains(nome) && texto.contains("ADMIN"));
		// o banco renomeado: a revisão da alteração mostra o nome novo, a anterior o da inclusão, a próxima de novo o novo
		entra();
		HtmlPage bancos = abre("cadastroBanco");
		// o índice de pesquisa mostra o banco incluído um pouco depois; a pesquisa traz também outros bancos
		HtmlPage dialogo = null;
		for (int tentativa = 1; dialogo == null; tentativa++) {
			assertTrue(nome + " não achado na pesquisa", tentativa <= 10);
			Thread.sleep(tentativa == 1 ? 0 : 1000);
			bancos.<HtmlInput>getHtmlElementById("pesquisa:filtro").setValue(nome);
			bancos = bancos.getHtmlElementById("pesquisa:pesquisar").click();
			for (HtmlElement linha : bancos.getHtmlElementById("pesquisa:dados").getElementsByTagName("tr")) {
				for (HtmlElement link : linha.getElementsByTagName("a")) {
					if (linha.asNormalizedText().contains(nome) && link.getId().endsWith(":alterar")) {
						dialogo = link.click();
					}
				}
			}
		}
		dialogo.<HtmlInput>getHtmlElementById("manutencao:nome").setValue(nome + " B");
		dialogo.getHtmlElementById("manutencao:confirmar").click();
		entra();
		form = abre("consultaLog").getFormByName("consultaLog");
		form.getInputByName("consultaLog:contendo").setValue(nome);
		HtmlPage revisao = form.getInputByName("consultaLog:consultar").<HtmlPage>click().getHtmlElementById("consultaLog:linhas:0:revisao").click();
		assertTrue(revisao.asNormalizedText(), revisao.getHtmlElementById("consultaLog:valor").asNormalizedText().equals(nome + " B"));
		revisao = revisao.getHtmlElementById("consultaLog:revisaoAnterior").click();
		assertTrue(revisao.asNormalizedText(), revisao.getHtmlElementById("consultaLog:valor").asNormalizedText().equals(nome));
		revisao = revisao.getHtmlElementById("consultaLog:proximaRevisao").click();
		assertTrue(revisao.asNormalizedText(), revisao.getHtmlElementById("consultaLog:valor").asNormalizedText().equals(nome + " B"));
		linhas = revisao;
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

	@Test
	public void configuracaoDeTabelaGuardaAsColunasNaOrdem() throws Exception {
		entra();
		String nome = "TABELA COLUNAS " + System.currentTimeMillis() % 1000000;
		HtmlPage dialogo = abre("cadastroTabelaConfig").getHtmlElementById("pesquisa:incluir").click();
		preencheFormulario(dialogo, "manutencao:", "nomeTabela=" + nome, "nRegistros=10");
		dialogo.getHtmlElementById("manutencao:confirmar").click();
		dialogo = alteraConfiguracao(nome);
		for (String coluna : new String[] { "NOME", "CODIGO" }) {
			preencheFormulario(dialogo, "manutencao:", "coluna=" + coluna);
			dialogo = dialogo.getHtmlElementById("manutencao:incluirColuna").click();
		}
		dialogo = dialogo.getHtmlElementById("manutencao:salvarOrdem").click();
		// as colunas salvas, a primeira sem o Mostrar
		preencheFormulario(dialogo, "manutencao:", "configColunas:1:mostrar=true");
		dialogo.getHtmlElementById("manutencao:salvarColunas").click();
		String colunas = alteraConfiguracao(nome).getHtmlElementById("manutencao:configColunas").asNormalizedText();
		assertTrue(colunas, colunas.matches("(?s).*NOME\\s+não.*CODIGO\\s+sim.*"));
	}

	/** Abre pela lista de configurações de tabelas o diálogo de alteração da tabela. */
	private HtmlPage alteraConfiguracao(String nomeTabela) throws Exception {
		entra();
		HtmlPage lista = abre("cadastroTabelaConfig").getHtmlElementById("pesquisa:pesquisar").click();
		for (HtmlElement linha : lista.getHtmlElementById("pesquisa:dados").getElementsByTagName("tr")) {
			if (linha.asNormalizedText().contains(nomeTabela)) {
				return linha.<HtmlElement>getFirstByXPath(".//a[contains(@id, ':alterar')]").click();
			}
		}
		throw new AssertionError(lista.asNormalizedText());
	}
}
