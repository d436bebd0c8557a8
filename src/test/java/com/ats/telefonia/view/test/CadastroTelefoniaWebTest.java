package com.ats.telefonia.view.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * O cadastro de tipos de preço da telefonia: o nome vazio dá a mensagem da tela; com o nome, o tipo é gravado.
 */
public class CadastroTelefoniaWebTest extends WebTestBase {

	@Test
	public void incluiTipoDePreco() throws Exception {
		entra();
		String codigo = "TP" + System.nanoTime() % 100000000;
		HtmlPage dialogo = abre("cadastroTipoPreco").getHtmlElementById("consulta:incluir").click();
		HtmlPage resposta = confirma(dialogo, codigo, "");
		assertTrue(resposta.asNormalizedText(), resposta.asNormalizedText().contains("Nome: "));
		confirma(resposta, codigo, "Preço " + codigo);
		Connection conexao = DriverManager.getConnection(System.getProperty("ats.db.url", "jdbc:postgresql://localhost:5432/ats"), "ats", "ats");
		try {
			PreparedStatement consulta = conexao.prepareStatement("select nome from tipopreco where codigooficial = ?");
			consulta.setString(1, codigo);
			ResultSet linhas = consulta.executeQuery();
			assertTrue(linhas.next());
			assertEquals("Preço " + codigo, linhas.getString(1));
		} finally {
			conexao.close();
		}
	}

	private static HtmlPage confirma(HtmlPage dialogo, String codigo, String nome) throws Exception {
		HtmlForm form = dialogo.getFormByName("manutencao");
		form.getInputByName("manutencao:codigoOficial").setValue(codigo);
		form.getInputByName("manutencao:nome").setValue(nome);
		return form.getInputByName("manutencao:confirmar").click();
	}
}
