package com.ats.basico.view.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * Telas de pessoas do módulo básico que não são cadastros de uma pesquisa e seu diálogo: a consulta de
 * aniversariantes e a configuração do custo geral e da fórmula do preço de custo.
 */
public class TelasPessoaWebTest extends WebTestBase {

	@Test
	public void aniversariantesAchaClienteIncluidoEPedeAsDatas() throws Exception {
		String numero = String.valueOf(10000 + System.currentTimeMillis() % 90000);
		entra();
		HtmlPage dialogo = abre("cadastroCliente").getHtmlElementById("pesquisa:incluir").click();
		valor(dialogo, "manutencao:nome", "ANIVERSARIO " + numero);
		valor(dialogo, "manutencao:cpf", CadastroBasicoWebTest.cpf(numero + "0008"));
		valor(dialogo, "manutencao:dataNascimento", "15/06/1980");
		dialogo = dialogo.getHtmlElementById("manutencao:confirmar").click();
		assertTrue(dialogo.asNormalizedText(), dialogo.getHtmlElementById("manutencao:mensagens").asNormalizedText().isEmpty());

		cliente.getPage(url("principal.ats"));
		HtmlPage consulta = abre("consultaAniversariantes");
		valor(consulta, "consulta:diaMesInicio", "10/06/2020");
		valor(consulta, "consulta:diaMesFim", "20/06/2020");
		consulta = consulta.getHtmlElementById("consulta:consultar").click();
		assertTrue(consulta.asNormalizedText(), consulta.getHtmlElementById("consulta:dados").asNormalizedText().contains("ANIVERSARIO " + numero));

		valor(consulta, "consulta:diaMesInicio", "");
		consulta = consulta.getHtmlElementById("consulta:consultar").click();
		assertTrue(consulta.asNormalizedText(), consulta.getHtmlElementById("consulta:mensagens").asNormalizedText().contains("Dia/Mês inicial"));
	}

	@Test
	public void configuracaoDoCustoSemFormulaDaAMensagem() throws Exception {
		entra();
		HtmlPage pagina = abre("parametroGeralFaturaConfiguration");
		pagina = pagina.getHtmlElementById("parametros:confirmar").click();
		assertTrue(pagina.asNormalizedText(), pagina.getHtmlElementById("parametros:mensagens").asNormalizedText().contains("fórmula"));
	}

	private static void valor(HtmlPage pagina, String id, String valor) {
		((HtmlInput) pagina.getHtmlElementById(id)).setValue(valor);
	}
}
