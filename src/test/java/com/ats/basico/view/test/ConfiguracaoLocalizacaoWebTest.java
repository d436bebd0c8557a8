package com.ats.basico.view.test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * A máscara do código das localizações, gravada pela tela de configuração, é a que o cadastro de
 * localizações confere: um código na forma da máscara é aceito, outro não.
 */
public class ConfiguracaoLocalizacaoWebTest extends WebTestBase {

	@Test
	public void cadastroSegueAMascaraConfigurada() throws Exception {
		String codigo = String.valueOf(10000 + System.currentTimeMillis() % 90000);
		entra();
		HtmlPage configuracao = abre("configuracaoLocalizacao");
		HtmlInput mascara = (HtmlInput) configuracao.getElementById("configuracao:mascara");
		// só se muda a máscara enquanto não há localização cadastrada
		if (!mascara.isDisabled()) {
			mascara.setValue("99999");
			configuracao.getHtmlElementById("configuracao:confirmar").click();
		}

		assertTrue(inclui(codigo).isEmpty());
		assertFalse(inclui("1.2").isEmpty());
	}

	/** Inclui uma localização pela tela e devolve as mensagens da tela. */
	private String inclui(String codigo) throws Exception {
		cliente.getPage(url("principal.ats"));
		HtmlPage dialogo = abre("cadastroLocalizacao").getHtmlElementById("pesquisa:incluir").click();
		((HtmlInput) dialogo.getElementById("manutencao:codigo")).setValue(codigo);
		((HtmlInput) dialogo.getElementById("manutencao:descricao")).setValue("LOCAL " + codigo);
		HtmlPage depois = dialogo.getHtmlElementById("manutencao:confirmar").click();
		return depois.getElementById("manutencao:mensagens") == null ? ""
			: depois.getElementById("manutencao:mensagens").asNormalizedText();
	}
}
