package com.ats.framework.view.bean.acesso.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;
import com.ats.framework.util.MessageUtil;

import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * A tela de login pela camada web: o formulário postado como o navegador o posta (estado da view,
 * cookies), com as respostas de senha errada, usuário vazio e da verificação da licença.
 */
public class LoginWebTest extends WebTestBase {

	@Test
	public void respondeAsTentativasDeLogin() throws Exception {
		assertMensagem("Usuário e/ou senha inválidos.", posta("ADMIN", "errada"));
		assertMensagem(MessageUtil.mensagemCampoVazio("usuário"), posta("", "admin"));
		assertMensagem("Não foi possível obter a senha de uso do sistema.", posta("ADMIN", "admin"));
	}

	private HtmlPage posta(String usuario, String senha) throws Exception {
		HtmlPage pagina = cliente.getPage(url("login.ats"));
		HtmlForm form = pagina.getFormByName("login");
		form.getInputByName("login:usuario").setValue(usuario);
		form.getInputByName("login:senha").setValue(senha);
		form.getInputByName("login:filial").setValue("001");
		return form.getInputByName("login:entrar").click();
	}

	private static void assertMensagem(String mensagem, HtmlPage pagina) {
		assertTrue(pagina.asNormalizedText(), pagina.asNormalizedText().contains(mensagem));
	}
}
