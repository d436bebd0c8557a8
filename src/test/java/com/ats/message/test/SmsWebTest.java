package com.ats.message.test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * O teste de envio de SMS dos parâmetros da filial, pelo serviço de SMS até o substituto do gateway no endereço
 * da configuração ats.sms.url desta máquina (WebTestBase o inicia): o celular inválido volta com a mensagem do código do gateway.
 */
public class SmsWebTest extends WebTestBase {

	@Test
	public void testaOEnvioPeloGateway() throws Exception {
		assertFalse(envia("31999998888").contains("inválid"));
		assertTrue(envia("123").contains("Número de celular não é válido."));
	}

	private String envia(String celular) throws Exception {
		entra();
		HtmlPage pagina = abre("parametroPorFilialFatura");
		assertTrue(pagina.getUrl() + pagina.asNormalizedText(), pagina.getElementById("parametros") instanceof HtmlForm);
		HtmlForm form = pagina.getHtmlElementById("parametros");
		form.getInputByName("parametros:usuarioSMS").setValue("loja");
		form.getInputByName("parametros:senhaSMS").setValue("segredo");
		form.getInputByName("parametros:telefoneTesteSMS").setValue(celular);
		HtmlPage resposta = form.getInputByName("parametros:testaSMS").click();
		return resposta.asNormalizedText();
	}
}
