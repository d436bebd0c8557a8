package com.ats.basico.view.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;
import com.ats.venda.test.VendaFixture;

import java.sql.Connection;

import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlOption;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;

/**
 * A consulta de aniversariantes pelo menu: consulta um período sem aniversariantes sem erro e mostra a tabela; num período que
 * passa do fim do ano, acha o cliente que faz aniversário nele.
 * A consulta de pessoas acha o vendedor que o teste inclui (com um desconto máximo negativo, e depois um celular de 3 dígitos, as
 * mensagens das regras do vendedor e da pessoa).
 * O país marcado como padrão no seu diálogo vem escolhido num estado novo; desmarcado, deixa de vir.
 */
public class TelasPessoaWebTest extends WebTestBase {

	@Test
	public void aniversariantesConsultaOPeriodo() throws Exception {
		entra();
		HtmlPage consulta = abre("consultaAniversariantes");
		((HtmlInput) consulta.getHtmlElementById("consulta:diaMesInicio")).setValue("10/02/2020");
		((HtmlInput) consulta.getHtmlElementById("consulta:diaMesFim")).setValue("11/02/2020");
		consulta = consulta.getHtmlElementById("consulta:consultar").click();
		String mensagens = consulta.getHtmlElementById("consulta:mensagens").asNormalizedText();
		assertTrue(consulta.asNormalizedText(), mensagens.isEmpty() || mensagens.contains("Não há resultados"));
		assertTrue(consulta.asNormalizedText(), consulta.getElementById("consulta:dados") != null);
	}

	/** Um cliente que faz aniversário em 28/12 está entre os aniversariantes de 25/12 a 05/01. */
	@Test
	public void aniversariantesDeUmPeriodoQuePassaDoMes() throws Exception {
		VendaFixture venda = new VendaFixture().cria();
		try (Connection conexao = conexao()) {
			prepara(conexao, "update fisica set datanascimento = ? where id = (select id from pessoa where nome = ?)",
				java.sql.Date.valueOf("1980-12-28"), venda.nomeCliente).executeUpdate();
		}
		entra();
		HtmlPage consulta = abre("consultaAniversariantes");
		((HtmlInput) consulta.getHtmlElementById("consulta:diaMesInicio")).setValue("25/12/2020");
		((HtmlInput) consulta.getHtmlElementById("consulta:diaMesFim")).setValue("05/01/2021");
		consulta = consulta.getHtmlElementById("consulta:consultar").click();
		assertTrue(consulta.asNormalizedText(), consulta.getHtmlElementById("consulta:dados").asNormalizedText().contains(venda.nomeCliente));
	}

	@Test
	public void pessoasAchaOVendedorIncluido() throws Exception {
		String numero = String.valueOf(10000 + System.currentTimeMillis() % 90000);
		String nome = "PESSOA " + numero;
		entra();
		HtmlPage dialogo = abre("cadastroVendedor").getHtmlElementById("pesquisa:incluir").click();
		((HtmlInput) dialogo.getHtmlElementById("manutencao:nome")).setValue(nome);
		((HtmlInput) dialogo.getHtmlElementById("manutencao:cpf")).setValue(FichaCadastralWebTest.cpf(numero + "0019"));
		// um desconto máximo negativo, e depois um celular de 3 dígitos, dão as mensagens das regras do vendedor e da pessoa
		String[][] erros = { { "percMaxDesconto=-5", "desconto máximo" }, { "percMaxDesconto=5;celular=123", "celular inválido" } };
		for (String[] erro : erros) {
			preencheFormulario(dialogo, "manutencao:", erro[0].split(";"));
			dialogo = dialogo.getHtmlElementById("manutencao:confirmar").click();
			assertTrue(dialogo.asNormalizedText(), dialogo.getHtmlElementById("manutencao:mensagens").asNormalizedText().contains(erro[1]));
		}
		preencheFormulario(dialogo, "manutencao:", "celularDdd=31", "celular=987654321");
		dialogo.getHtmlElementById("manutencao:confirmar").click();
		for (int tentativa = 0; ; tentativa++) {
			cliente.getPage(url("principal.ats"));
			HtmlPage consulta = abre("consultaPessoas");
			((HtmlInput) consulta.getHtmlElementById("consulta:filtro")).setValue(nome);
			consulta = consulta.getHtmlElementById("consulta:consultar").click();
			if (consulta.getHtmlElementById("consulta:dados").asNormalizedText().contains(nome)) {
				return;
			}
			assertTrue(nome + " não achado:\n" + consulta.asNormalizedText(), tentativa < 10);
			Thread.sleep(1000);
		}
	}

	@Test
	public void paisPadraoVemNoEstadoNovo() throws Exception {
		String pais = "PAIS D" + (10000 + System.currentTimeMillis() % 90000);
		entra();
		HtmlPage dialogo = abre("cadastroPais").getHtmlElementById("pesquisa:incluir").click();
		preencheFormulario(dialogo, "manutencao:", "nome=" + pais, "ativo=true", "padrao=true");
		dialogo.getHtmlElementById("manutencao:confirmar").click();
		assertEquals(pais, paisDoEstadoNovo());

		for (int tentativa = 0; dialogo != null; tentativa++) {
			cliente.getPage(url("principal.ats"));
			HtmlPage pesquisa = abre("cadastroPais");
			((HtmlInput) pesquisa.getHtmlElementById("pesquisa:filtro")).setValue(pais);
			pesquisa = pesquisa.getHtmlElementById("pesquisa:pesquisar").click();
			for (HtmlElement linha : pesquisa.getHtmlElementById("pesquisa:dados").getElementsByTagName("tr")) {
				if (dialogo != null && linha.asNormalizedText().contains(pais) && linha.getElementsByTagName("a").size() > 1) {
					HtmlPage alteracao = linha.getElementsByTagName("a").get(1).click();
					HtmlCheckBoxInput padrao = alteracao.getHtmlElementById("manutencao:padrao");
					assertTrue(padrao.isChecked());
					padrao.setChecked(false);
					alteracao.getHtmlElementById("manutencao:confirmar").click();
					dialogo = null;
				}
			}
			assertTrue(pesquisa.asNormalizedText(), tentativa < 10);
			Thread.sleep(dialogo == null ? 0 : 1000);
		}
		assertTrue(!pais.equals(paisDoEstadoNovo()));
	}

	/** O país já escolhido no diálogo de um estado novo ("" se nenhum). */
	private String paisDoEstadoNovo() throws Exception {
		cliente.getPage(url("principal.ats"));
		HtmlPage estado = abre("cadastroEstado").getHtmlElementById("pesquisa:incluir").click();
		for (HtmlOption opcao : ((HtmlSelect) estado.getHtmlElementById("manutencao:pais")).getOptions()) {
			if (opcao.hasAttribute("selected")) {
				return opcao.getText();
			}
		}
		return "";
	}
}
