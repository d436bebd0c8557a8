package com.ats.ordemservico.view.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.htmlunit.Page;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlTableCell;
import org.htmlunit.html.HtmlTableRow;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * As consultas e os relatórios da ordem de serviço sobre a OS que os testes do módulo fazem pela tela: cada consulta, aberta
 * pelo menu, lista a OS (a marca, o grupo dos produtos, o veículo, o dia; a da garantia, uma vez faturada, no período de abertura e entrega digitado e não fora dele;
 * outro valor de um campo das outras a deixa fora: o período de 2090, a marca do veículo, o segundo produto) e, onde a consulta
 * imprime, o seu relatório a traz, com valores e não nomes de objetos (o da produtividade é uma planilha, com a filial, e uma marca que os produtos não têm deixa a OS fora; a estatística de abertura conta cada OS uma vez, e o seu cabeçalho traz o pior e o melhor dia e os totais), e a sua planilha também; o relatório da OS a imprime pelo seu id. A da revisão
 * periódica lista e imprime o produto da OS liberada que tem a troca programada, posta pelo diálogo do produto.
 */
@RunWith(Parameterized.class)
public class ConsultasRelatoriosOrdemServicoWebTest extends OrdemServicoWebTestBase {

	@Parameters(name = "{0}")
	public static Collection<Object[]> telas() {
		return Arrays.asList(new Object[][] {
			{ "consultaAtendimentoMarcaModelo", "MARCA OS" + N, new String[] { "tipo=REVISAO", "marca=MARCA OS" + N, "vendedor=VENDEDOR OS" + N,
				"periodo_dataInicio=" + HOJE, "periodo_dataFinal=" + HOJE }, new String[] { "periodo_dataInicio=01/01/2090", "periodo_dataFinal=31/12/2090" } },
			{ "consultaEstatisticaAberturaOS", HOJE.substring(6), new String[] { "periodo_dataInicio=" + HOJE, "periodo_dataFinal=" + HOJE, "tipo=REVISAO" },
				new String[] { "marca=MARCA OS" + N } },
			{ "consultaHistoricoVeiculo", "REVISAO", new String[] { "placa=O" + N, "periodo_dataInicio=" + HOJE, "periodo_dataFinal=" + HOJE },
				new String[] { "periodo_dataInicio=01/01/2090", "periodo_dataFinal=31/12/2090" } },
			{ "consultaProdutividade", "GRUPO OS" + N, new String[] {}, null },
			{ "consultaOsGarantia", "CLIENTE OS" + N, new String[] { "tipoOS=REVISAO", "aberturaOS_dataInicio=" + HOJE, "finalizacaoOS_dataFinal=" + HOJE },
				new String[] { "aberturaOS_dataInicio=01/01/2090" } },
			{ "consultaMovimentoDiarioVendas", "CLIENTE OS" + N, new String[] {}, null },
			{ "consultaRevisaoPeriodica", "PRODUTO OS0 " + N, new String[] { "tipoOrdemServico=REVISAO", "marcaVeiculo=MARCA OS" + N, "modelo=MODELO OS" + N,
				"grupo=GRUPO OS" + N, "cliente=CLIENTE OS" + N, "cidade=CIDADE OS" + N, "filiais=001 - Loja Exemplo" }, new String[] { "item=" } },
			{ "relatorioOrdemServico", "CLIENTE OS" + N, new String[] { }, null } });
	}

	private final String acao;

	private final String texto;

	private final String[] campos;

	/** Os campos que, digitados depois, deixam a OS fora da consulta (o item da revisão: o segundo produto, sem a troca). */
	private final String[] fora;

	public ConsultasRelatoriosOrdemServicoWebTest(String acao, String texto, String[] campos, String[] fora) {
		this.acao = acao;
		this.texto = texto;
		this.campos = campos;
		this.fora = fora;
	}

	@Test
	public void listaEImprimeAOrdemServico() throws Exception {
		ordemServico();
		if (acao.equals("consultaRevisaoPeriodica")) {
			// o primeiro produto com a troca programada (40 km: com 1000 km por mês, a troca é no dia), posta pelo diálogo do
			// produto; a OS faturada e liberada hoje
			trocaProgramada();
			executa("update ordemservico set status = 'FATURADA', dataentrega = current_date, dataliberacao = current_date where id = ?");
		}
		cliente.getPage(url("principal.ats"));
		HtmlPage pagina = abre(acao);
		String formulario = pagina.getForms().get(0).getId() + ":";
		preencheFormulario(pagina, formulario, campos);
		if (acao.equals("consultaOsGarantia") || acao.equals("consultaMovimentoDiarioVendas")) {
			// a OS faturada e entregue hoje (o faturamento é do PDV, que esta base não tem), sem nota: a da garantia e do movimento
			executa("update ordemservico set status = 'FATURADA', dataentrega = current_date, dataliberacao = current_date where id = ?");
			executa("update doctopedidodevolucao set faturado = true where id = ?");
		}
		if (acao.equals("consultaHistoricoVeiculo")) {
			// a OS liberada hoje
			executa("update ordemservico set dataliberacao = current_date where id = ?");
		}
		if (pagina.getElementById(formulario + "idPedido") != null) {
			preencheFormulario(pagina, formulario, "idPedido=" + idOrdemServico());
		}
		if (pagina.getElementById(formulario + "consultar") != null) {
			pagina = pagina.getHtmlElementById(formulario + "consultar").click();
			assertTrue(pagina.asNormalizedText(), pagina.getHtmlElementById(formulario + "dados").asNormalizedText().contains(texto));
		}
		String linha = texto;
		String[] cabecalho = {};
		if (acao.equals("consultaEstatisticaAberturaOS")) {
			// cada OS de revisão de hoje da filial conta uma vez, e o seu total uma vez, quantas linhas de item tenha
			try (Connection conexao = conexao(); PreparedStatement consulta = prepara(conexao, "select count(*), sum(d.totalpedido) from ordemservico o"
				+ " join doctopedidodevolucao d on d.id = o.id join pessoa f on f.id = d.filial_id where f.codigo = ? and d.datapedido = current_date"
				+ " and o.tipoordemservico = ? and exists (select 1 from pedidoitem i where i.pedido_id = o.id)", "001", "REVISAO")) {
				ResultSet total = consulta.executeQuery();
				assertTrue(total.next());
				List<HtmlTableCell> dia = ((HtmlTableRow) pagina.getFirstByXPath("//table[@id='consulta:dados']/tbody/tr")).getCells();
				assertEquals(pagina.asNormalizedText(), total.getLong(1), Long.parseLong(dia.get(1).asNormalizedText()));
				assertEquals(pagina.asNormalizedText(), total.getDouble(2), Double.parseDouble(dia.get(2).asNormalizedText()), 0.001);
				linha = HOJE + "\t" + total.getLong(1);
				// o cabeçalho: o pior e o melhor dia (o de hoje, com a sua quantidade), a quantidade total e (no PDF) o valor total
				cabecalho = new String[] { "piorDia " + HOJE + " " + total.getLong(1), "melhorDia " + HOJE + " " + total.getLong(1),
					"qtdTotal " + total.getLong(1), "valorTotal " + String.format(new Locale("pt", "BR"), "%,.2f", total.getDouble(2)) };
			}
		}
		if (pagina.getElementById(formulario + "imprimir") == null && pagina.getElementById(formulario + "pdf") == null) {
			return;
		}
		Page impresso = pagina.getHtmlElementById(formulario + (formulario.equals("consulta:") ? "imprimir" : "pdf")).click();
		if (acao.equals("consultaProdutividade")) {
			// a planilha: o texto da célula nas strings da pasta (8 bits)
			assertTrue(impresso.getWebResponse().getContentAsString(), impresso.getWebResponse().getContentType().contains("excel"));
			String planilha = impresso.getWebResponse().getContentAsString(StandardCharsets.ISO_8859_1);
			assertTrue(planilha, planilha.contains(texto) && planilha.contains("Filial: Loja Exemplo") && !planilha.contains("com.ats."));
			// a marca do veículo, que nenhum produto da OS tem, a deixa fora
			preencheFormulario(pagina, formulario, "marca=MARCA OS" + N);
			pagina = pagina.getHtmlElementById(formulario + "consultar").click();
			assertTrue(pagina.asNormalizedText(), !pagina.getHtmlElementById(formulario + "dados").asNormalizedText().contains(texto));
			return;
		}
		assertTrue(impresso.getWebResponse().getContentAsString(), impresso.getWebResponse().getContentType().equals("application/pdf"));
		PdfReader leitor = new PdfReader(impresso.getWebResponse().getContentAsStream());
		StringBuilder conteudo = new StringBuilder();
		for (int folha = 1; folha <= leitor.getNumberOfPages(); folha++) {
			conteudo.append(PdfTextExtractor.getTextFromPage(leitor, folha)).append('\n');
		}
		assertTrue(conteudo.toString(), conteudo.toString().contains(texto) && !conteudo.toString().contains("com.ats."));
		for (String valor : cabecalho) {
			assertTrue(conteudo.toString(), conteudo.toString().contains(valor));
		}
		if (formulario.equals("consulta:")) {
			// a planilha das mesmas linhas (a da estatística: a do dia, com a sua quantidade)
			Page planilha = pagina.getHtmlElementById(formulario + "planilha").click();
			assertTrue(planilha.getWebResponse().getContentAsString(), planilha.getWebResponse().getContentType().contains("excel"));
			String linhas = textoPlanilha(planilha);
			assertTrue(linhas, linhas.contains(linha) && !linhas.contains("com.ats."));
			for (int valor = 0; valor < cabecalho.length - 1; valor++) {
				assertTrue(linhas, linhas.contains(cabecalho[valor].replace(' ', '\t')));
			}
		}
		if (fora != null) {
			// outro valor de um campo deixa a OS fora: a abertura ou o período de 2090, a marca (do veículo, não dos produtos), o
			// segundo produto (sem a troca) na revisão
			preencheFormulario(pagina, formulario, acao.equals("consultaRevisaoPeriodica") ? new String[] { "item=" + codigos[1] } : fora);
			pagina = pagina.getHtmlElementById(formulario + "consultar").click();
			assertTrue(pagina.asNormalizedText(), !pagina.getHtmlElementById(formulario + "dados").asNormalizedText().contains(texto));
		}
	}

	/** Põe pelo diálogo do primeiro produto da OS a troca programada de 40 km. */
	private void trocaProgramada() throws Exception {
		cliente.getPage(url("principal.ats"));
		HtmlPage pesquisa = abre("cadastroAcabado");
		((HtmlInput) pesquisa.getHtmlElementById("pesquisa:filtro")).setValue("PRODUTO OS0 " + N);
		pesquisa = pesquisa.getHtmlElementById("pesquisa:pesquisar").click();
		HtmlPage dialogo = null;
		for (HtmlElement linha : pesquisa.getHtmlElementById("pesquisa:dados").getElementsByTagName("tr")) {
			if (linha.asNormalizedText().contains(codigos[0])) {
				dialogo = linha.getElementsByTagName("a").get(1).click();
			}
		}
		preencheFormulario(dialogo, "manutencao:", "tipoDadosAdicionais=Troca programada");
		dialogo = dialogo.getHtmlElementById("manutencao:tipoDados").click();
		preencheFormulario(dialogo, "manutencao:", "periodicidadeTroca=40");
		dialogo = dialogo.getHtmlElementById("manutencao:salvarDados").click();
		dialogo = dialogo.getHtmlElementById("manutencao:confirmar").click();
		assertTrue(dialogo.asNormalizedText(), dialogo.getElementById("manutencao:mensagens") == null
			|| dialogo.getHtmlElementById("manutencao:mensagens").asNormalizedText().isEmpty());
	}

	/** O id da OS do cliente do teste. */
	private static long idOrdemServico() throws Exception {
		try (Connection conexao = conexao(); PreparedStatement consulta = conexao.prepareStatement(
			"select d.id from doctopedidodevolucao d join pessoa p on p.id = d.pessoa_id where p.nome = ?")) {
			consulta.setString(1, "CLIENTE OS" + N);
			ResultSet linha = consulta.executeQuery();
			assertTrue(linha.next());
			return linha.getLong(1);
		}
	}

	/** Executa a instrução sobre a OS do teste (o seu id como parâmetro). */
	private static void executa(String sql) throws Exception {
		long id = idOrdemServico();
		try (Connection conexao = conexao(); PreparedStatement instrucao = conexao.prepareStatement(sql)) {
			instrucao.setLong(1, id);
			instrucao.executeUpdate();
		}
	}

}
