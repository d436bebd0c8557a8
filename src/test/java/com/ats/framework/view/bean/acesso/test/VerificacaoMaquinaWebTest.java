package com.ats.framework.view.bean.acesso.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.htmlunit.HttpMethod;
import org.htmlunit.WebRequest;
import org.htmlunit.WebResponse;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * The machine check of the login (outcome autenticacaoMaquina), signed in as ADMIN: the page asks
 * for a verification, the machine's client posts its MAC addresses to the REST resource, and the
 * confirmation registers the machine of a certificate authorized for ADMIN with that MAC, going on
 * to the main page.
 */
public class VerificacaoMaquinaWebTest extends WebTestBase {

	@Test
	public void maquinaComMacAutorizadoEntraNoPrincipal() throws Exception {
		String mac = String.format("02:00:00:%02x:%02x:%02x", (int) (System.nanoTime() % 256), (int) (System.nanoTime() / 256 % 256), 7);
		try (Connection conexao = conexao();
				PreparedStatement comando = conexao.prepareStatement("with certificado as (insert into certificadoautorizado (id, version, nome)"
						+ " values (nextval('hibernate_sequence'), now(), ?) returning id), mac as (insert into certificadoautorizado_macaddresses"
						+ " (certificadoautorizado_id, macaddresses) select id, ? from certificado) insert into certificadoautorizado_usuario"
						+ " (certificadoautorizado_id, usuarios_id) select certificado.id, usuario.id from certificado, usuario where usuario.login = 'ADMIN'")) {
			comando.setString(1, "MAQUINA " + mac);
			comando.setString(2, mac);
			comando.execute();
		}

		entra();
		HtmlPage pagina = cliente.getPage(url("dialogos/autenticacao/verificacaoMaquinaUsuario.ats"));
		Matcher verificacao = Pattern.compile("Verificação (\\d+)").matcher(pagina.asNormalizedText());
		assertTrue(pagina.asNormalizedText(), verificacao.find());

		WebRequest envio = new WebRequest(new URL(url("cxf/rest/framework/maquina/" + verificacao.group(1))), HttpMethod.POST);
		envio.setAdditionalHeader("Content-Type", "application/xml");
		envio.setRequestBody("<informacoesMaquinaUsuario><macAddresses>" + mac + "</macAddresses></informacoesMaquinaUsuario>");
		WebResponse resposta = cliente.loadWebResponse(envio);
		assertEquals(resposta.getContentAsString(), 200, resposta.getStatusCode());

		pagina = pagina.getHtmlElementById("verificacaoMaquina:verificar").click();
		pagina = pagina.getHtmlElementById("verificacaoMaquina:confirmar").click();
		assertTrue(pagina.getUrl() + " " + pagina.asNormalizedText(), pagina.getUrl().getPath().endsWith("/principal.ats"));
	}
}
