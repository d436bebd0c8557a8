package com.ats.basico.view.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;

/**
 * O cadastro de produtos acabados pela tela: com o CST, o perfil de imposto, o grupo, a unidade e a
 * tabela de preço padrão da filial incluídos pelas suas telas, inclui um produto e acha-o na pesquisa.
 * (O CST 090 e a tabela padrão ficam de execuções anteriores: a segunda inclusão deles só dá a mensagem.)
 */
public class ProdutoAcabadoWebTest extends WebTestBase {

	@Test
	public void incluiProdutoEAchaNaPesquisa() throws Exception {
		String n = String.valueOf(10000 + System.currentTimeMillis() % 90000);
		entra();
		inclui("cadastroCst", "codigoCST=090", "isentoOutrasICMS=Isento", "isentoOutrasIPI=Isento", "ativo=true");
		assertTrue(inclui("cadastroImpostoProduto", "descricao=IMPOSTO P" + n, "situacaoTributaria=Tributado", "cst=090",
			"basePerc=100", "aliquota=18", "lucroSubstTribEntrada=0", "ativo=true"));
		assertTrue(inclui("cadastroGrupo", "nome=GRUPO P" + n, "diasEstoqueMinimo=0", "diasEstoqueMaximo=0"));
		assertTrue(inclui("cadastroUnidade", "descricao=UNID P" + n, "unidade=P" + n.substring(2), "fatorConversao=1", "divideMutiplica=Multiplica"));
		inclui("cadastroTabelaPreco", "descricao=TABELA P" + n, "descricaoAbreviada=TAB P" + n, "padrao=true", "ativo=true", "filiais=001 - Loja Exemplo");
		assertTrue(inclui("cadastroClassificacaoFiscal", "descNatReceita=CLASSIFICACAO P" + n, "codigoNcm=" + n + "01", "codNatReceita=" + n.substring(2)));
		assertTrue(inclui("cadastroAcabado", "descricao=PRODUTO P" + n, "descricaoReduzida=PROD " + n, "grupo=GRUPO P" + n,
			"unidade=UNID P" + n, "imposto=IMPOSTO P" + n, "classificacaoFiscal=" + n + "01", "precos:0:preco=10"));

		for (int tentativa = 0; ; tentativa++) {
			cliente.getPage(url("principal.ats"));
			HtmlPage pesquisa = abre("cadastroAcabado");
			((HtmlInput) pesquisa.getElementById("pesquisa:filtro")).setValue("PRODUTO P" + n);
			pesquisa = pesquisa.getHtmlElementById("pesquisa:pesquisar").click();
			if (pesquisa.getHtmlElementById("pesquisa:dados").asNormalizedText().contains("PRODUTO P" + n)) {
				return;
			}
			assertTrue(pesquisa.asNormalizedText(), tentativa < 10);
			Thread.sleep(1000);
		}
	}

	/** Abre a tela pelo menu, inclui o registro com os campos (id=valor; combos pelo texto) e diz se ficou sem mensagem. */
	private boolean inclui(String acao, String... campos) throws Exception {
		cliente.getPage(url("principal.ats"));
		HtmlPage dialogo = abre(acao).getHtmlElementById("pesquisa:incluir").click();
		for (String campo : campos) {
			String[] par = campo.split("=", 2);
			HtmlElement elemento = dialogo.getHtmlElementById("manutencao:" + par[0]);
			if (elemento instanceof HtmlCheckBoxInput) {
				((HtmlCheckBoxInput) elemento).setChecked(Boolean.parseBoolean(par[1]));
			} else if (elemento instanceof HtmlSelect) {
				((HtmlSelect) elemento).setSelectedAttribute(((HtmlSelect) elemento).getOptionByText(par[1]), true);
			} else {
				((HtmlInput) elemento).setValue(par[1]);
			}
		}
		HtmlPage depois = dialogo.getHtmlElementById("manutencao:confirmar").click();
		HtmlElement mensagens = depois.getHtmlElementById("manutencao:mensagens");
		System.out.println(acao + ": " + mensagens.asNormalizedText());
		return mensagens.asNormalizedText().isEmpty();
	}
}
