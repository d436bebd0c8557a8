/*
 * Drives the access screens through HtmlUnit as a browser would. Each test signs in with entra(),
 * opens a screen by its action name with abre(), fills fields named form name, colon, field,
 * clicks the buttons, and asserts on the page's normalized text, which is also the failure
 * message. New records carry a suffix taken from the clock modulo 1000000, so repeated runs
 * against the same database don't reuse a login or description. The helpers at the end open a
 * screen's inclusion dialog and search its list by text.
 */
package com.ats.framework.view.bean.acesso.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import java.sql.Connection;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.htmlunit.html.HtmlTable;
import org.junit.Test;

/**
 * The access screens, signed in as ADMIN: users and profiles included through their dialogs are
 * found in their lists, the connected users list the session, the password change asks for its
 * fields, the menu lists the screens ADMIN may open, and the filial parameters read back what was
 * saved.
 */
public class AcessoWebTest extends WebTestBase {

	@Test
	public void menuListaAsTelasDoAdministrador() throws Exception {
		// The text of the page returned by entra() is taken as the menu; each title is checked as
		// a substring, so order and layout do not matter.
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
		// Confirming the empty dialog first checks the required-login message; the form is then
		// fetched again from the page this click returns, since the old form object belongs to the
		// previous page.
		HtmlPage semLogin = form.getInputByName("manutencao:confirmar").click();
		assertTrue(semLogin.asNormalizedText(),
				semLogin.asNormalizedText().contains("O preenchimento do campo \"Usuário\" é obrigatório."));

		// For example, a clock ending in ...123456 ms gives the login "WEB123456"; the same value
		// is the search text and the expected text.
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
	public void usuariosConectadosListaASessao() throws Exception {
		entra();
		// The list is refreshed with atualizar before it is read.
		HtmlPage lista = abre("listaUsuarioLogado").getFormByName("usuariosConectados")
				.getInputByName("usuariosConectados:atualizar").click();
		HtmlTable usuarios = (HtmlTable) lista.getElementById("usuariosConectados:usuarios");
		// The null check comes first in the condition, so a missing table fails with the page text
		// instead of a NullPointerException.
		assertTrue(lista.asNormalizedText(), usuarios != null && usuarios.asNormalizedText().contains("ADMIN"));
	}

	/**
	 * A profile made on its screen grants the view ticked on it in its access days; a user made on its screen with
	 * that profile, the branches and the access days signs in through login.ats up to the licence
	 * check, and the menu of its session has that view and no other screen of the access group. The
	 * profile, changed once the user has it, gives the user the view then ticked too.
	 */
	@Test
	public void usuarioFeitoNasTelasEntraComAsPermissoesDoPerfil() throws Exception {
		// One suffix ties the steps together: the profile's description is chosen by its text in
		// the user's dialog and looked up again in the profile list.
		String sufixo = String.valueOf(System.currentTimeMillis() % 1000000);
		entra();
		HtmlForm form = incluir(abre("cadastroPerfilAcesso"));
		form.getInputByName("manutencao:descricao").setValue("Conexões " + sufixo);
		// Finds the row whose cell mentions listaUsuarioLogado and takes its podeConsultar
		// checkbox; null means the dialog does not offer that view.
		HtmlCheckBoxInput consulta = form.getFirstByXPath(
				"//tr[td[contains(., 'listaUsuarioLogado')]]//input[contains(@name, ':podeConsultar')]");
		assertTrue(form.asNormalizedText(), consulta != null);
		consulta.setChecked(true);
		// Days 0 to 6 each get 00:00 to 23:59, so the access window covers the whole week.
		for (int dia = 0; dia < 7; dia++) {
			form.getInputByName("manutencao:horaInicio" + dia).setValue("00:00");
			form.getInputByName("manutencao:horaFinal" + dia).setValue("23:59");
		}
		form.getInputByName("manutencao:confirmar").click();

		entra();
		form = incluir(abre("cadastroUsuario"));
		String login = "TRY" + sufixo;
		form.getInputByName("manutencao:login").setValue(login);
		form.getInputByName("manutencao:nome").setValue("Usuário do perfil");
		form.getInputByName("manutencao:senha").setValue("segredo1");
		HtmlSelect perfil = form.getSelectByName("manutencao:perfil");
		perfil.setSelectedAttribute(perfil.getOptionByText("Conexões " + sufixo), true);
		// Only branches whose value ends in 001 are ticked, and the others are unticked; 001 is
		// the branch entered at login below.
		for (HtmlInput filial : form.getInputsByName("manutencao:filiais")) {
			((HtmlCheckBoxInput) filial).setChecked(filial.getValue().endsWith("001"));
		}
		for (int dia = 0; dia < 7; dia++) {
			form.getInputByName("manutencao:horaInicio" + dia).setValue("00:00");
			form.getInputByName("manutencao:horaFinal" + dia).setValue("23:59");
		}
		// atualizaPerfil is clicked after the profile is chosen and before confirming, and the
		// form is read again from the page it returns.
		form = ((HtmlPage) form.getInputByName("manutencao:atualizaPerfil").click()).getFormByName("manutencao");
		// The saved page is kept only so its text can join a later failure message.
		HtmlPage salvo = form.getInputByName("manutencao:confirmar").click();
		assertNaLista("cadastroUsuario", login, login);

		// the profile, which the user now has, is changed from its list: the user gets the new view too
		form = alterarDaLista("cadastroPerfilAcesso", "Conexões " + sufixo).getFormByName("manutencao");
		((HtmlCheckBoxInput) form.getFirstByXPath(
				"//tr[td[contains(., 'cadastroCampoLivre')]]//input[contains(@name, ':podeConsultar')]")).setChecked(true);
		// Saving the changed profile must not show a violation message.
		HtmlPage alterado = form.getInputByName("manutencao:confirmar").click();
		assertTrue(alterado.asNormalizedText(), !alterado.asNormalizedText().contains("Violação"));

		// The admin's client is closed and replaced, so the new user's login starts in a fresh
		// WebClient with none of the admin session's cookies.
		cliente.close();
		cliente = new WebClient();
		HtmlForm entrada = ((HtmlPage) cliente.getPage(url("login.ats"))).getFormByName("login");
		entrada.getInputByName("login:usuario").setValue(login);
		entrada.getInputByName("login:senha").setValue("segredo1");
		entrada.getInputByName("login:filial").setValue("001");
		HtmlPage resposta = entrada.getInputByName("login:entrar").click();
		// Signing in through login.ats with the new user and branch 001 is expected to stop at the
		// quoted licence message.
		assertTrue(salvo.asNormalizedText() + resposta.asNormalizedText(),
				resposta.asNormalizedText().contains("Não foi possível obter a senha de uso do sistema."));

		// The menu must show both views granted through the profile, the second added after the
		// user was saved, and not the profile screen, which was never granted.
		String menu = entra(login, "segredo1").asNormalizedText();
		assertTrue(menu, menu.contains("Usuários conectados") && menu.contains("Campos livres") && !menu.contains("Perfis de acesso"));
		HtmlPage conectados = abre("listaUsuarioLogado");
		assertTrue(conectados.asNormalizedText(), conectados.getFormByName("usuariosConectados") != null);
	}

	/**
	 * A user made on its screen as caixa operator (an ECF operation, the operator's password: left
	 * empty, the rule's message), manager and with a maximum discount is saved and shows them again
	 * when opened from the list with Alterar, and is saved again from there.
	 */
	@Test
	public void usuarioOperadorDeCaixaEGerenteVoltaNoAlterar() throws Exception {
		String sufixo = String.valueOf(System.currentTimeMillis() % 1000000);
		// no screen makes the ECF operations
		Connection conexao = conexao();
		try {
			// The description "VENDA " plus the suffix is the label the dialog's checkbox is found
			// by; the id comes from hibernate_sequence.
			prepara(conexao, "insert into operacaoecf (id, version, ativo, codigooperacao, descricao) values (nextval('hibernate_sequence'), now(), true, 1, ?)",
					"VENDA " + sufixo).executeUpdate();
		} finally {
			conexao.close();
		}
		entra();
		HtmlForm form = incluir(abre("cadastroUsuario"));
		String login = "CX" + sufixo;
		form.getInputByName("manutencao:login").setValue(login);
		form.getInputByName("manutencao:nome").setValue("Operador do caixa");
		form.getInputByName("manutencao:senha").setValue("senha1");
		// Decimal comma as the screen expects; "12,5" comes back below formatted as "12,50".
		form.getInputByName("manutencao:percMaxDesconto").setValue("12,5");
		((HtmlCheckBoxInput) form.getInputByName("manutencao:gerente")).setChecked(true);
		((HtmlCheckBoxInput) form.getInputByName("manutencao:operadorCaixa")).setChecked(true);
		// Takes the input just before the label naming the inserted operation.
		HtmlCheckBoxInput operacao = form.getFirstByXPath("//label[contains(., 'VENDA " + sufixo + "')]/preceding-sibling::input");
		assertTrue(form.asXml(), operacao != null);
		operacao.setChecked(true);
		// Without the operator's password the rule's required-field message must appear.
		HtmlPage semSenha = form.getInputByName("manutencao:confirmar").click();
		assertTrue(semSenha.asNormalizedText(), semSenha.asNormalizedText().contains("O preenchimento do campo \"Senha operador\" é obrigatório."));

		// On the returned form the password is filled in again along with the operator's password
		// of "12345".
		form = semSenha.getFormByName("manutencao");
		form.getInputByName("manutencao:senha").setValue("senha1");
		form.getInputByName("manutencao:senhaOperador").setValue("12345");
		form.getInputByName("manutencao:confirmar").click();

		// alterarDaLista retries the search until the new login's row has its Alterar link.
		HtmlPage dialogo = alterarDaLista("cadastroUsuario", login);
		form = dialogo.getFormByName("manutencao");
		assertTrue(dialogo.asNormalizedText(), ((HtmlCheckBoxInput) form.getInputByName("manutencao:operadorCaixa")).isChecked()
				&& ((HtmlCheckBoxInput) form.getInputByName("manutencao:gerente")).isChecked()
				&& ((HtmlCheckBoxInput) form.getFirstByXPath("//label[contains(., 'VENDA " + sufixo + "')]/preceding-sibling::input")).isChecked());
		assertEquals("12,50", form.getInputByName("manutencao:percMaxDesconto").getValue());
		HtmlPage alterado = form.getInputByName("manutencao:confirmar").click();
		String texto = alterado.asNormalizedText();
		// Saving again from the Alterar dialog must show no required-field, violation or error
		// text.
		assertTrue(texto, !texto.contains("obrigatório") && !texto.contains("Violação") && !texto.contains("Erro"));
	}

	@Test
	public void parametrosDaFilialVoltamComoGravados() throws Exception {
		String mensagem = "Domínio " + System.currentTimeMillis() % 1000000;
		entra();
		HtmlForm form = abre("parametroPorFilialFatura").getFormByName("parametros");
		form.getInputByName("parametros:msgDominio").setValue(mensagem);
		form.getInputByName("parametros:usuarioSMS").setValue("usuario.sms");
		HtmlPage resposta = form.getInputByName("parametros:confirmar").click();
		// "Dados atualizados!" is the screen's confirmation of the save.
		assertTrue(resposta.asNormalizedText(), resposta.asNormalizedText().contains("Dados atualizados!"));

		// Signing in again and reopening the screen makes the values below come from a newly
		// opened screen, not from the submitted form.
		entra();
		form = abre("parametroPorFilialFatura").getFormByName("parametros");
		assertEquals(mensagem, form.getInputByName("parametros:msgDominio").getValue());
		assertEquals("usuario.sms", form.getInputByName("parametros:usuarioSMS").getValue());
	}

	@Test
	public void trocaDeSenhaPedeASenhaAtual() throws Exception {
		entra();
		HtmlPage troca = abre("trocaSenhaUsuario");
		// Confirming with every field empty must ask for the current password.
		HtmlPage resposta = troca.getFormByName("trocaSenha").getInputByName("trocaSenha:confirmar").click();
		assertTrue(resposta.asNormalizedText(), resposta.asNormalizedText().contains("Você deve informar sua senha atual."));
	}

	/**
	 * Clicks incluir on the screen's pesquisa form and returns the manutencao form of the dialog
	 * page it opens.
	 */
	private static HtmlForm incluir(HtmlPage pesquisa) throws Exception {
		HtmlPage dialogo = pesquisa.getFormByName("pesquisa").getInputByName("pesquisa:incluir").click();
		return dialogo.getFormByName("manutencao");
	}

	/** The record's dialog, opened with Alterar from its list once the search index has it. */
	private HtmlPage alterarDaLista(String acao, String texto) throws Exception {
		// Each attempt signs in, searches with the text, and looks for a row containing that text
		// with an Alterar link, whose click result is returned.
		for (int tentativa = 0; ; tentativa++) {
			entra();
			HtmlForm filtro = abre(acao).getFormByName("pesquisa");
			filtro.getInputByName("pesquisa:stringPesquisa").setValue(texto);
			HtmlPage lista = filtro.getInputByName("pesquisa:pesquisar").click();
			HtmlAnchor alterar = lista.getFirstByXPath("//tr[td[contains(., '" + texto + "')]]//a[text()='Alterar']");
			if (alterar != null) {
				return alterar.click();
			}
			// Fails once tentativa reaches 10, that is after 11 searches and 10 one-second pauses
			// without the row.
			assertTrue(lista.asNormalizedText(), tentativa < 10);
			Thread.sleep(1000);
		}
	}

	/**
	 * A single search with no retry; esperado may appear anywhere on the resulting page, not only
	 * in a row.
	 */
	private void assertNaLista(String acao, String pesquisa, String esperado) throws Exception {
		entra();
		HtmlForm filtro = abre(acao).getFormByName("pesquisa");
		filtro.getInputByName("pesquisa:stringPesquisa").setValue(pesquisa);
		HtmlPage lista = filtro.getInputByName("pesquisa:pesquisar").click();
		assertTrue(lista.asNormalizedText(), lista.asNormalizedText().contains(esperado));
	}
}
