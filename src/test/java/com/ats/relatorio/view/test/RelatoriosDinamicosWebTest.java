package com.ats.relatorio.view.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * The dynamic reports, signed in as ADMIN: each dialog finds its report's definition, runs the
 * query of its template with a filter that matches nothing (the test's own text, a group the test
 * made with no items, a day long past) and gives the message of an empty report; a required
 * filter field left empty gives its message.
 */
public class RelatoriosDinamicosWebTest extends WebTestBase {

	@Test
	public void vendaProdutoSemVendasDoProdutoDaAMensagem() throws Exception {
		confereMensagemPeloTexto("vendaProdutoRelatorio");
	}

	@Test
	public void contasAReceberOperadoraSemPedidosDoClienteDaAMensagem() throws Exception {
		confereMensagemPeloTexto("contasAReceberOperadoraRelatorio");
	}

	@Test
	public void produtividadeDeDataSemPedidosDaAMensagem() throws Exception {
		entra();
		HtmlForm form = abre("produtividadeVendedorTelefoniaRelatorio").getFormByName("form");
		HtmlPage semFilial = form.getInputByName("form:exibirPDF").click();
		assertTrue(semFilial.asNormalizedText(), semFilial.asNormalizedText().contains("may not be null"));
		form = semFilial.getFormByName("form");
		form.getSelectByName("form:filial").setSelectedAttribute("001", true);
		form.getInputByName("form:data").setValue("02/01/1990");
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

	private void confereMensagemPeloTexto(String acao) throws Exception {
		entra();
		HtmlForm form = abre(acao).getFormByName("form");
		form.getInputByName("form:stringPesquisa").setValue("NENHUM " + System.nanoTime());
		confereMensagemSemRegistros(form);
	}

	private void confereMensagemSemRegistros(HtmlForm form) throws Exception {
		HtmlPage pagina = form.getInputByName("form:exibirPDF").click();
		assertTrue(pagina.asNormalizedText(), pagina.asNormalizedText().contains("Não foram encontrados registros"));
	}
}
