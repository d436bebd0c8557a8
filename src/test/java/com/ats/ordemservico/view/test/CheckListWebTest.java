/*
 * Inserts two check-list statuses straight through JDBC, because no screen creates them, then uses
 * HtmlUnit to include a check-list with both selected, reopen it, clear one and check that only
 * the other stays selected. alterar repeats the search until the row appears, since the list reads
 * an index that lags behind the save. The sufixo ties the status names and the check-list name to
 * one run, so rows from earlier runs are not picked up.
 */
package com.ats.ordemservico.view.test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;

/**
 * O check-list pelo menu: sem status, a mensagem da regra; com dois status (tipos de avaria, que nenhuma tela faz: o teste
 * os insere), incluído, achado na lista e alterado (um status a menos).
 */
public class CheckListWebTest extends WebTestBase {

	@Test
	public void testIncluiComDoisStatusAchaEAltera() throws Exception {
		String sufixo = String.valueOf(System.nanoTime() % 1000000);
		try (Connection conexao = conexao();
				PreparedStatement insere = conexao.prepareStatement(
					"insert into statuschecklist (id, version, ativo, nome) values (nextval('hibernate_sequence'), now(), true, ?)")) {
			for (String status : new String[] { "AMASSADO" + sufixo, "RISCADO" + sufixo }) {
				insere.setString(1, status);
				insere.executeUpdate();
			}
		}
		entra();
		HtmlPage pagina = abre("cadastroCheckList").getHtmlElementById("consulta:incluir").click();
		((HtmlInput) pagina.getHtmlElementById("manutencao:nome")).setValue("CHECKLIST" + sufixo);
		// Confirming with a name and no status must give the rule's message.
		pagina = pagina.getHtmlElementById("manutencao:confirmar").click();
		assertTrue(pagina.asNormalizedText(), pagina.asNormalizedText().contains("pelo menos um status"));
		HtmlSelect status = pagina.getHtmlElementById("manutencao:status");
		status.getOptionByText("AMASSADO" + sufixo).setSelected(true);
		status.getOptionByText("RISCADO" + sufixo).setSelected(true);
		pagina = pagina.getHtmlElementById("manutencao:confirmar").click();
		// An empty name field shows the inclusion was accepted and the dialog was cleared for the
		// next one.
		assertTrue(pagina.asNormalizedText(), ((HtmlInput) pagina.getHtmlElementById("manutencao:nome")).getValue().isEmpty());

		pagina = alterar("CHECKLIST" + sufixo).click();
		status = pagina.getHtmlElementById("manutencao:status");
		assertTrue(pagina.asNormalizedText(), status.getOptionByText("RISCADO" + sufixo).isSelected());
		status.getOptionByText("RISCADO" + sufixo).setSelected(false);
		// The page this click returns is discarded; the reopen that follows checks what was saved.
		pagina.getHtmlElementById("manutencao:confirmar").click();
		pagina = alterar("CHECKLIST" + sufixo).click();
		status = pagina.getHtmlElementById("manutencao:status");
		assertTrue(status.getOptionByText("AMASSADO" + sufixo).isSelected());
		assertFalse(status.getOptionByText("RISCADO" + sufixo).isSelected());
	}

	/** O link de alteração da linha do check-list (a pesquisa lê o índice, que o ElasticSearch expõe em até um segundo). */
	private HtmlAnchor alterar(String nome) throws Exception {
		// Each try starts from principal.ats and reopens the screen, so every search is a new one;
		// 30 tries 300 ms apart give the index about nine seconds.
		for (int tentativa = 0; tentativa < 30; tentativa++) {
			cliente.getPage(url("principal.ats"));
			HtmlPage pagina = abre("cadastroCheckList");
			((HtmlInput) pagina.getHtmlElementById("consulta:pesquisa")).setValue(nome);
			pagina = pagina.getHtmlElementById("consulta:pesquisar").click();
			for (HtmlAnchor link : pagina.getAnchors()) {
				if (link.getId().endsWith(":alterar") && link.getEnclosingElement("tr").asNormalizedText().contains(nome)) {
					return link;
				}
			}
			Thread.sleep(300);
		}
		// Reached only when no try found an alterar link on a row containing the name.
		throw new AssertionError("Sem a linha " + nome);
	}
}
