package com.ats.relatorio.view.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * The dynamic reports, signed in as ADMIN: each dialog finds its report's definition, runs the
 * query of its template with a filter that matches nothing (the test's own text, a group the test
 * made with no items) and gives the message of an empty report.
 */
public class RelatoriosDinamicosWebTest extends WebTestBase {

	@Test
	public void vendaProdutoSemVendasDoProdutoDaAMensagem() throws Exception {
		entra();
		HtmlForm form = abre("vendaProdutoRelatorio").getFormByName("form");
		form.getInputByName("form:stringPesquisa").setValue("NENHUM " + System.nanoTime());
		confereMensagemSemRegistros(form);
	}

	@Test
	public void listaPrecoDeGrupoSemItensDaAMensagem() throws Exception {
		entra();
		String grupo = "GRUPO LP " + System.nanoTime() % 1000000;
		HtmlForm cadastro = abre("cadastroGrupo").getFormByName("pesquisa").getInputByName("pesquisa:incluir").<HtmlPage>click()
				.getFormByName("manutencao");
		cadastro.getInputByName("manutencao:nome").setValue(grupo);
		cadastro.getInputByName("manutencao:diasEstoqueMinimo").setValue("0");
		cadastro.getInputByName("manutencao:diasEstoqueMaximo").setValue("0");
		cadastro.getInputByName("manutencao:confirmar").click();

		entra();
		HtmlForm form = abre("listaPrecoRelatorio").getFormByName("form");
		form.getSelectByName("form:grupo").getOptionByText(grupo).setSelected(true);
		confereMensagemSemRegistros(form);
	}

	private void confereMensagemSemRegistros(HtmlForm form) throws Exception {
		HtmlPage pagina = form.getInputByName("form:exibirPDF").click();
		assertTrue(pagina.asNormalizedText(), pagina.asNormalizedText().contains("Não foram encontrados registros"));
	}
}
