package com.ats.verba.view.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlFileInput;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * Regras de verbas de telefonia pelo menu: sem o arquivo da regra a inclusão dá a mensagem da fachada; com o arquivo
 * enviado a regra é incluída no servidor da operadora, aparece na lista e é alterada.
 */
public class RegraVerbaTelefoniaWebTest extends WebTestBase {

	@Test
	public void testIncluiComArquivoAchaEAltera() throws Exception {
		String nome = "Regra " + System.nanoTime();
		entra();
		HtmlPage pagina = abre("cadastroDescricaoRegraNegocioTelefonia").getHtmlElementById("consulta:incluir").click();
		((HtmlInput) pagina.getHtmlElementById("manutencao:nome")).setValue(nome);
		((HtmlInput) pagina.getHtmlElementById("manutencao:vigencia_dataInicio")).setValue("01/01/2026");
		pagina = pagina.getHtmlElementById("manutencao:confirmar").click();
		assertTrue(pagina.asNormalizedText(), pagina.asNormalizedText().contains("Conteúdo da regra não especificado"));

		File arquivo = File.createTempFile("regra", ".drl");
		arquivo.deleteOnExit();
		Files.write(arquivo.toPath(), "rule \"vazia\" when then end".getBytes(StandardCharsets.UTF_8));
		((HtmlFileInput) pagina.getHtmlElementById("manutencao:arquivoConteudo")).setFiles(arquivo);
		pagina = pagina.getHtmlElementById("manutencao:confirmar").click();
		assertTrue(pagina.asNormalizedText(), ((HtmlInput) pagina.getHtmlElementById("manutencao:nome")).getValue().isEmpty());

		// a lista lida de novo do servidor, não da cache do navegador
		cliente.getCache().setMaxSize(0);
		cliente.getPage(url("principal.ats"));
		pagina = linha(abre("cadastroDescricaoRegraNegocioTelefonia"), nome).click();
		((HtmlInput) pagina.getHtmlElementById("manutencao:nome")).setValue(nome + " alterada");
		pagina = pagina.getHtmlElementById("manutencao:confirmar").click();
		assertTrue(pagina.asNormalizedText(), pagina.asNormalizedText().contains(nome + " alterada"));
	}

	private static HtmlAnchor linha(HtmlPage pagina, String nome) {
		for (HtmlAnchor link : pagina.getAnchors()) {
			if (link.getId().endsWith(":alterar") && link.getEnclosingElement("tr").asNormalizedText().contains(nome)) {
				return link;
			}
		}
		throw new AssertionError("Sem a regra " + nome + ": " + pagina.asNormalizedText());
	}
}
