package com.ats.basico.view.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;

/**
 * Telas de pessoas do módulo básico que não são cadastros de uma pesquisa e seu diálogo: a consulta de
 * aniversariantes e a configuração do custo geral e da fórmula do preço de custo.
 */
public class TelasPessoaWebTest extends WebTestBase {

	@Test
	public void aniversariantesConsultaOPeriodoEPedeAsDatas() throws Exception {
		entra();
		HtmlPage consulta = abre("consultaAniversariantes");
		((HtmlInput) consulta.getHtmlElementById("consulta:diaMesInicio")).setValue("10/02/2020");
		((HtmlInput) consulta.getHtmlElementById("consulta:diaMesFim")).setValue("11/02/2020");
		consulta = consulta.getHtmlElementById("consulta:consultar").click();
		assertTrue(consulta.asNormalizedText(), consulta.getHtmlElementById("consulta:mensagens").asNormalizedText().contains("Não há resultados"));

		((HtmlInput) consulta.getHtmlElementById("consulta:diaMesInicio")).setValue("");
		consulta = consulta.getHtmlElementById("consulta:consultar").click();
		assertTrue(consulta.asNormalizedText(), consulta.getHtmlElementById("consulta:mensagens").asNormalizedText().contains("Dia/Mês inicial"));
	}

	@Test
	public void configuracaoDoCustoGravaEPedeAFormula() throws Exception {
		entra();
		HtmlPage pagina = abre("parametroGeralFaturaConfiguration");
		HtmlSelect formula = pagina.getHtmlElementById("parametros:formulaPrecoCusto");
		formula.setSelectedIndex(formula.getOptionSize() - 1);
		pagina = pagina.getHtmlElementById("parametros:confirmar").click();
		assertTrue(pagina.asNormalizedText(), pagina.getHtmlElementById("parametros:mensagens").asNormalizedText().isEmpty());

		formula = pagina.getHtmlElementById("parametros:formulaPrecoCusto");
		formula.setSelectedIndex(0);
		pagina = pagina.getHtmlElementById("parametros:confirmar").click();
		assertTrue(pagina.asNormalizedText(), pagina.getHtmlElementById("parametros:mensagens").asNormalizedText().contains("fórmula"));
	}
}
