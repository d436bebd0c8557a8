package com.ats.message.test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * O teste de envio de SMS dos parâmetros da filial, pelo serviço de SMS e o substituto do gateway (ats.sms.url): um
 * celular válido passa sem mensagem; um curto volta com o erro do gateway na mensagem da tela.
 */
public class SmsWebTest extends WebTestBase {

	@Test
	public void testaEnvioPeloGateway() throws Exception {
		entra();
		HtmlPage parametros = envia(abre("parametroPorFilialFatura"), "11999990000");
		assertFalse(parametros.asNormalizedText(), parametros.asNormalizedText().contains("não é válido"));
		parametros = envia(parametros, "123");
		assertTrue(parametros.asNormalizedText(), parametros.asNormalizedText().contains("Número de celular não é válido."));
	}

	private static HtmlPage envia(HtmlPage parametros, String telefone) throws Exception {
		((HtmlInput) parametros.getHtmlElementById("parametros:usuarioSMS")).setValue("usuario");
		((HtmlInput) parametros.getHtmlElementById("parametros:senhaSMS")).setValue("senha");
		((HtmlInput) parametros.getHtmlElementById("parametros:telefoneTesteSMS")).setValue(telefone);
		return parametros.getHtmlElementById("parametros:testaSMS").click();
	}
}
