/*
 * Creates a grid through its screen, first confirming without a dimension to get the rule's
 * message and then with dimension 1. It reads that grid's code from the rows of the profile dialog
 * and uses it there: blank relationships give a message, and the code lets the profile save. The
 * test then retries the profile search until the new row appears and edits it through its second
 * link. n keeps every description unique to one run.
 */
package com.ats.basico.view.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * Os perfis de grade: com uma grade incluída pela sua tela (sem a dimensão, a mensagem da regra),
 * inclui um perfil com o relacionamento dessa grade (pelo código que a tela lista), acha-o na
 * pesquisa e altera-o; sem relacionamento, a tela dá a mensagem.
 */
public class PerfilGradeWebTest extends WebTestBase {

	@Test
	public void incluiComRelacionamentoPesquisaAltera() throws Exception {
		// n is five digits from 10000 to 99999. With millis % 90000 = 2345 it is "12345", so the
		// descriptions become "GRADE PG12345" and "PERFIL 12345".
		String n = String.valueOf(10000 + System.currentTimeMillis() % 90000);
		entra();
		HtmlPage grade = abre("cadastroGrade").getHtmlElementById("pesquisa:incluir").click();
		((HtmlInput) grade.getHtmlElementById("manutencao:descricao")).setValue("GRADE PG" + n);
		((HtmlInput) grade.getHtmlElementById("manutencao:descricaoResumida")).setValue("G" + n);
		((HtmlCheckBoxInput) grade.getHtmlElementById("manutencao:ativo")).setChecked(true);
		// sem a dimensão, a mensagem da regra
		grade = grade.getHtmlElementById("manutencao:confirmar").click();
		assertTrue(mensagens(grade), mensagens(grade).contains("A dimensão deve estar entre 1 e"));
		((HtmlInput) grade.getHtmlElementById("manutencao:dimensao")).setValue("1");
		assertTrue(mensagens(grade.getHtmlElementById("manutencao:confirmar").click()).isEmpty());

		cliente.getPage(url("principal.ats"));
		HtmlPage perfil = abre("cadastroPerfilGrade").getHtmlElementById("pesquisa:incluir").click();
		// Every row of the dialog is scanned, and the last one whose text ends with the grid
		// description gives its first cell as the code. codigo stays null if no row matches.
		String codigo = null;
		for (HtmlElement linha : perfil.getBody().getElementsByTagName("tr")) {
			if (linha.asNormalizedText().endsWith("GRADE PG" + n)) {
				codigo = linha.getElementsByTagName("td").get(0).asNormalizedText();
			}
		}
		perfil = confirma(perfil, "PERFIL " + n, "");
		assertTrue(mensagens(perfil), mensagens(perfil).contains("relacionamento"));
		assertTrue(mensagens(confirma(perfil, "PERFIL " + n, codigo)).isEmpty());

		// A failing pass sleeps 1 s, and the assert ends the loop on the eleventh failing pass,
		// when tentativa is 10.
		for (int tentativa = 0; ; tentativa++) {
			cliente.getPage(url("principal.ats"));
			HtmlPage pesquisa = abre("cadastroPerfilGrade");
			((HtmlInput) pesquisa.getHtmlElementById("pesquisa:filtro")).setValue("PERFIL " + n);
			pesquisa = pesquisa.getHtmlElementById("pesquisa:pesquisar").click();
			for (HtmlElement linha : pesquisa.getHtmlElementById("pesquisa:dados").getElementsByTagName("tr")) {
				// At least two links are needed because get(1) opens the edit dialog. Saving the
				// edit under a new description ends the test.
				if (linha.asNormalizedText().contains("PERFIL " + n) && linha.getElementsByTagName("a").size() > 1) {
					assertTrue(mensagens(confirma(linha.getElementsByTagName("a").get(1).click(), "PERFIL " + n + "X", codigo)).isEmpty());
					return;
				}
			}
			assertTrue(pesquisa.asNormalizedText(), tentativa < 10);
			Thread.sleep(1000);
		}
	}

	/** Preenche a descrição e os relacionamentos do perfil e confirma. */
	private static HtmlPage confirma(HtmlPage perfil, String descricao, String relacionamentos) throws Exception {
		((HtmlInput) perfil.getHtmlElementById("manutencao:descricao")).setValue(descricao);
		((HtmlInput) perfil.getHtmlElementById("manutencao:relacionamentos")).setValue(relacionamentos);
		return perfil.getHtmlElementById("manutencao:confirmar").click();
	}

	/**
	 * A missing messages element counts as no messages, so callers can simply test isEmpty.
	 */
	private static String mensagens(HtmlPage pagina) {
		return pagina.getElementById("manutencao:mensagens") == null ? "" : pagina.getElementById("manutencao:mensagens").asNormalizedText();
	}
}
