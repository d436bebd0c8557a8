package com.ats.framework.view.bean.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * The system's screens, signed in as ADMIN: a table configuration included through its dialog is
 * found in its list, the text indices list the users' class, and the log lists the change.
 */
public class SistemaWebTest extends WebTestBase {

	@Test
	public void incluiConfiguracaoDeTabelaEEncontraNaLista() throws Exception {
		entra();
		HtmlPage pesquisa = abre("cadastroTabelaConfig");
		HtmlForm form = pesquisa.getFormByName("pesquisa").getInputByName("pesquisa:incluir").<HtmlPage> click()
				.getFormByName("manutencao");
		form.getInputByName("manutencao:nomeTabela").setValue("tabelaTeste");
		form.getInputByName("manutencao:nRegistros").setValue("15");
		HtmlPage depois = form.getInputByName("manutencao:confirmar").click();
		System.out.println("TABELA " + depois.asNormalizedText());

		entra();
		HtmlPage lista = abre("cadastroTabelaConfig").getFormByName("pesquisa").getInputByName("pesquisa:pesquisar").click();
		assertTrue(lista.asNormalizedText(), lista.asNormalizedText().contains("tabelaTeste"));
	}

	@Test
	public void indicesListamAsClassesIndexadas() throws Exception {
		entra();
		HtmlPage indices = abre("manutencaoIndices");
		assertTrue(indices.asNormalizedText(), indices.asNormalizedText().contains("Usuario"));
	}

	@Test
	public void consultaDeLogListaAsAlteracoes() throws Exception {
		entra();
		HtmlForm form = abre("consultaLog").getFormByName("consultaLog");
		HtmlPage linhas = form.getInputByName("consultaLog:consultar").click();
		System.out.println("LOG " + linhas.asNormalizedText());
		assertTrue(linhas.asNormalizedText(), linhas.asNormalizedText().contains("ADMIN"));
	}
}
