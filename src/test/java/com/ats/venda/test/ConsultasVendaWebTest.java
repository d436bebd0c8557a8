package com.ats.venda.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.sql.Connection;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collection;

import org.htmlunit.Page;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * As consultas de clientes e produtos inativos, inadimplência por produto, curva ABC e devoluções por fornecedor e os
 * relatórios de comparativo de preços (sintético, e analítico depois de um sintético na mesma página), lista de preços, produtividade de vendedores de telefonia e apuração do ICMS
 * sobre a venda completa de VendaFixture: cada tela, aberta pelo menu, com o filtro dado ({hoje} e {amanha} no fuso das telas), lista (e
 * imprime no PDF) o cliente, o produto, o fornecedor, o pedido, a tabela de preço e os seus totais, o vendedor ou o CFOP da venda; o cadastro
 * digitado deixa fora o produto, e o fornecedor a devolução da outra venda; o filtro digitado ("!texto") deixa fora o outro produto da venda, ou o
 * fornecedor ou o produto de outra venda completa. Pela última compra, a curva ABC de produtos e a de fornecedores custam o produto
 * ao preço da sua nota de entrada mais recente.
 */
@RunWith(Parameterized.class)
public class ConsultasVendaWebTest extends WebTestBase {

	private static VendaFixture venda;

	/** Outra venda completa, de outro fornecedor e grupo, com a sua devolução, que o filtro da venda deixa fora. */
	private static VendaFixture outra;

	@Parameters(name = "{index}: {0}")
	public static Collection<Object[]> telas() {
		return Arrays.asList(new Object[][] {
			{ "consultaClienteInativo", "pesquisar imprimir", "{cliente}",
				new String[] { ":periodoNaoCompra_dataInicio={amanha}", ":periodoNaoCompra_dataFinal={amanha}" } },
			{ "consultaProdutosInativos", "pesquisar imprimir", "{produto}",
				new String[] { ":naoMovimentado_dataInicio={amanha}", ":naoMovimentado_dataFinal={amanha}" } },
			// cadastrado amanhã: o produto, cadastrado hoje, fica fora
			{ "consultaProdutosInativos", "pesquisar", "!{produto}", new String[] { ":naoMovimentado_dataInicio={amanha}",
				":naoMovimentado_dataFinal={amanha}", ":cadastrado_dataInicio={amanha}", ":cadastrado_dataFinal={amanha}" } },
			{ "consultaInadimplenciaPorProduto", "pesquisar imprimir", "{produto}",
				new String[] { ":periodo_dataInicio={hoje}", ":periodo_dataFinal={hoje}", ":diasAposVencimento=5" } },
			{ "consultaInadimplenciaPorProduto", "pesquisar", "{produto}|!{produto2}",
				new String[] { ":periodo_dataInicio={hoje}", ":periodo_dataFinal={hoje}", ":diasAposVencimento=5", ":item=1{sufixo}" } },
			{ "consultaCurvaAbcFornecedor", "pesquisar", "{fornecedor}", new String[] { ":periodo_dataInicio={hoje}", ":periodo_dataFinal={hoje}",
				":precoCalculo=Custo atual" } },
			{ "consultaCurvaAbcFornecedor", "pesquisar", "{fornecedor}|!{outroFornecedor}", new String[] { ":periodo_dataInicio={hoje}",
				":periodo_dataFinal={hoje}", ":precoCalculo=Custo atual", ":grupo={grupo}" } },
			// pela última compra: o segundo produto (2 na venda), comprado a 8,25 hoje e a 7,50 há cinco dias (nota gravada depois), custa 2 x 8,25
			{ "relatorioCurvaABCProduto", "exibirPDF", "{fimProduto2}|20.00 16.50 3.50", new String[] { ":grupo={grupo}", ":precoCalculo=Última compra" } },
			{ "consultaCurvaAbcFornecedor", "pesquisar", "{fornecedor}\t30.00\t16.50", new String[] { ":periodo_dataInicio={hoje}", ":periodo_dataFinal={hoje}",
				":precoCalculo=Última compra" } },
			{ "consultaDevolucaoPorFornecedor", "pesquisar", "{fornecedor}",
				new String[] { ":periodoEmissao_dataInicio={hoje}", ":periodoEmissao_dataFinal={hoje}" } },
			{ "consultaDevolucaoPorFornecedor", "pesquisar", "{fornecedor}|!{outroFornecedor}",
				new String[] { ":periodoEmissao_dataInicio={hoje}", ":periodoEmissao_dataFinal={hoje}", ":fornecedor={fornecedor}" } },
			{ "relatorioCompPrecoVendaTabela", "exibirPDF", "{pedido}|{tabela}|39,00", new String[] { ":periodoFaturamento_dataInicio={hoje}",
				":periodoFaturamento_dataFinal={hoje}", ":tipoRelatorio=Sintético", ":status=Faturado", ":tipoPedido=PDV", ":periodoConsulta=Emissão" } },
			// o Analítico depois de um Sintético na mesma página
			{ "relatorioCompPrecoVendaTabela", "exibirPDF :tipoRelatorio=Analítico exibirPDF", "{pedido}|{tabela}|{produto}|15,00|39,00", new String[] {
				":periodoFaturamento_dataInicio={hoje}", ":periodoFaturamento_dataFinal={hoje}", ":tipoRelatorio=Sintético", ":status=Faturado", ":tipoPedido=PDV",
				":periodoConsulta=Emissão", ":vendedor={vendedor}" } },
			// o nome de 58 letras do segundo produto, mais largo que a sua coluna, sai inteiro (até a sua última palavra)
			{ "listaPrecoRelatorio", "exibirPDF", "{produto}|15.00|{fimProduto2}", new String[] { ":grupo={grupo}" } },
			{ "listaPrecoRelatorio", "exibirPDF", "{produto}|{fornecedor}", new String[] { ":grupo={grupo}", ":agrupamento=Fornecedor" } },
			{ "listaPrecoRelatorio", "exibirPDF", "{produto}|!{outroProduto}", new String[] { ":fornecedor={fornecedor}" } },
			{ "produtividadeVendedorTelefoniaRelatorio", "exibirPDF", "VENDEDOR VENDA 2 ",
				new String[] { ":filial=001 - Loja Exemplo", ":data={hoje}" } },
			{ "relatorioRegistroApuracaoICMS", "exibirPDF", "{cfop}",
				new String[] { ":filial=001 - Loja Exemplo", ":periodo_dataInicio={hoje}", ":periodo_dataFinal={hoje}" } },
		});
	}

	private final String acao;

	private final String botao;

	private final String esperado;

	private final String[] campos;

	public ConsultasVendaWebTest(String acao, String botao, String esperado, String[] campos) {
		this.acao = acao;
		this.botao = botao;
		this.esperado = esperado;
		this.campos = campos;
	}

	@BeforeClass
	public static void criaVenda() throws Exception {
		if (venda == null) {
			venda = new VendaFixture().cria().completa().compra(0, 8.25).compra(5, 7.5);
			venda.descricaoProduto[1] = "REFRIGERADOR FROST FREE DUPLEX INOX 480 LITROS BIVOL Q" + venda.sufixo.substring(venda.sufixo.length() - 4);
			try (Connection conexao = conexao()) {
				prepara(conexao, "update item set descricao = ? where codigo = ?", venda.descricaoProduto[1], "2" + venda.sufixo).executeUpdate();
			}
			outra = new VendaFixture().cria().completa();
		}
	}

	@Test
	public void mostraAVenda() throws Exception {
		entra();
		HtmlPage tela = abre(acao);
		String[] valores = new String[campos.length];
		for (int i = 0; i < campos.length; i++) {
			valores[i] = troca(campos[i]);
		}
		preencheFormulario(tela, "form", valores);
		Page resposta = tela;
		for (String id : botao.split(" ")) {
			// ":campo=valor": um campo da página, preenchido entre dois botões
			if (id.startsWith(":")) {
				preencheFormulario(tela, "form", id);
				resposta = tela;
				continue;
			}
			resposta = ((HtmlElement) ((HtmlPage) resposta).getElementById("form:" + id)).click();
		}
		StringBuilder texto = new StringBuilder();
		if (resposta instanceof HtmlPage) {
			texto.append(((HtmlPage) resposta).asNormalizedText());
		} else {
			PdfReader pdf = new PdfReader(resposta.getWebResponse().getContentAsStream());
			for (int pagina = 1; pagina <= pdf.getNumberOfPages(); pagina++) {
				texto.append(PdfTextExtractor.getTextFromPage(pdf, pagina));
			}
		}
		// "!texto": o que a tela deixa fora
		for (String parte : troca(esperado).split("\\|")) {
			assertTrue(acao + " sem " + parte + ": " + texto, texto.indexOf(parte.replaceFirst("^!", "")) >= 0 != parte.startsWith("!")
				&& texto.indexOf("Erro inesperado") < 0);
		}
	}

	private static String troca(String texto) {
		LocalDate hoje = LocalDate.now(ZoneId.of("America/Sao_Paulo"));
		DateTimeFormatter data = DateTimeFormatter.ofPattern("dd/MM/yyyy");
		return texto.replace("{cliente}", venda.nomeCliente).replace("{produto}", venda.descricaoProduto[0])
			.replace("{produto2}", venda.descricaoProduto[1]).replace("{fimProduto2}", venda.descricaoProduto[1].substring(venda.descricaoProduto[1].lastIndexOf(" ") + 1)).replace("{outroProduto}", outra.descricaoProduto[0]).replace("{outroFornecedor}", outra.nomeFornecedor)
			.replace("{sufixo}", venda.sufixo).replace("{fornecedor}", venda.nomeFornecedor).replace("{vendedor}", venda.nomeVendedor).replace("{pedido}", String.valueOf(venda.codigoPedido)).replace("{cfop}", venda.cfop)
			.replace("{tabela}", "TABELA V " + venda.sufixo).replace("{grupo}", "GRUPO VENDA " + venda.sufixo)
			.replace("{hoje}", hoje.format(data)).replace("{amanha}", hoje.plusDays(1).format(data));
	}
}
