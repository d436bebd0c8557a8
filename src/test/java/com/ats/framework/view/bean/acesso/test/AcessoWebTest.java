package com.ats.framework.view.bean.acesso.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * The access screens, signed in as ADMIN: users and profiles included through their dialogs are
 * found in their lists, the connected users list the session, the password change asks for its
 * fields, and the menu lists the screens ADMIN may open.
 */
public class AcessoWebTest extends WebTestBase {

	@Test
	public void menuListaAsTelasDoAdministrador() throws Exception {
		String menu = entra().asNormalizedText();
		for (String tela : new String[] { "Usuários", "Perfis de acesso", "Usuários conectados", "Troca de senha",
				"Configuração de tabelas", "Campos livres", "Logotipo dos relatórios", "Controle de acesso ao PDV", "Índices", "Parâmetros gerais", "Parâmetros da filial", "Consulta de log" }) {
			assertTrue(tela + ": " + menu, menu.contains(tela));
		}
	}

	@Test
	public void incluiUsuarioEEncontraNaLista() throws Exception {
		entra();
		HtmlForm form = incluir(abre("cadastroUsuario"));
		HtmlPage semLogin = form.getInputByName("manutencao:confirmar").click();
		assertTrue(semLogin.asNormalizedText(),
				semLogin.asNormalizedText().contains("O preenchimento do campo \"Usuário\" é obrigatório."));

		String login = "WEB" + System.currentTimeMillis() % 1000000;
		form = semLogin.getFormByName("manutencao");
		form.getInputByName("manutencao:login").setValue(login);
		form.getInputByName("manutencao:nome").setValue("Usuário do teste");
		form.getInputByName("manutencao:senha").setValue("senha1");
		form.getInputByName("manutencao:confirmar").click();
		assertNaLista("cadastroUsuario", login, login);
	}

	@Test
	public void incluiPerfilEEncontraNaLista() throws Exception {
		entra();
		HtmlForm form = incluir(abre("cadastroPerfilAcesso"));
		String descricao = "Perfil " + System.currentTimeMillis() % 1000000;
		form.getInputByName("manutencao:descricao").setValue(descricao);
		form.getInputByName("manutencao:confirmar").click();
		assertNaLista("cadastroPerfilAcesso", descricao, descricao);
	}

	@Test
	public void abreOsUsuariosConectados() throws Exception {
		entra();
		HtmlPage lista = abre("listaUsuarioLogado").getFormByName("usuariosConectados")
				.getInputByName("usuariosConectados:atualizar").click();
		assertTrue(lista.asNormalizedText(), lista.getElementById("usuariosConectados:usuarios") != null);
	}

	@Test
	public void trocaDeSenhaPedeASenhaAtual() throws Exception {
		entra();
		HtmlPage troca = abre("trocaSenhaUsuario");
		HtmlPage resposta = troca.getFormByName("trocaSenha").getInputByName("trocaSenha:confirmar").click();
		assertTrue(resposta.asNormalizedText(), resposta.asNormalizedText().contains("Você deve informar sua senha atual."));
	}

	private static HtmlForm incluir(HtmlPage pesquisa) throws Exception {
		HtmlPage dialogo = pesquisa.getFormByName("pesquisa").getInputByName("pesquisa:incluir").click();
		return dialogo.getFormByName("manutencao");
	}

	private void assertNaLista(String acao, String pesquisa, String esperado) throws Exception {
		entra();
		HtmlForm filtro = abre(acao).getFormByName("pesquisa");
		filtro.getInputByName("pesquisa:stringPesquisa").setValue(pesquisa);
		HtmlPage lista = filtro.getInputByName("pesquisa:pesquisar").click();
		assertTrue(lista.asNormalizedText(), lista.asNormalizedText().contains(esperado));
	}
}
