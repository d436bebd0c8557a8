package com.ats.basico.view.test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlTextArea;
import org.junit.Test;

/**
 * A execução de scripts pela tela (ADMIN é gerente): a consulta SQL passa pelo antivírus, roda e
 * mostra suas linhas; uma consulta errada volta com a mensagem do banco.
 */
public class ExecucaoScriptWebTest extends WebTestBase {

	@Test
	public void executaConsulta() throws Exception {
		String numero = String.valueOf(System.currentTimeMillis() % 100000);
		entra();
		HtmlPage pagina = abre("execucaoScript");
		preencheFormulario(pagina, "script:", "tipoScript=Consulta SQL");
		pagina.<HtmlTextArea> getHtmlElementById("script:textoScript").setText("select 'BCAD' || " + numero + " as resultado");
		HtmlPage resultado = pagina.getHtmlElementById("script:confirmar").click();
		assertTrue(resultado.asNormalizedText(), resultado.asNormalizedText().contains("resultado: BCAD" + numero));

		resultado.<HtmlTextArea> getHtmlElementById("script:textoScript").setText("select * from tabela_que_nao_existe");
		HtmlPage erro = resultado.getHtmlElementById("script:confirmar").click();
		assertFalse(erro.asNormalizedText(), erro.getHtmlElementById("script:mensagens").asNormalizedText().isEmpty());
	}
}
