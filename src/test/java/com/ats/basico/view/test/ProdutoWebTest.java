package com.ats.basico.view.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;
import com.ats.venda.test.VendaFixture;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.htmlunit.Page;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * Os cadastros de itens (produtos acabados, matérias-primas, materiais de uso e consumo, serviços) pela
 * tela: com o CST, o perfil de imposto, o grupo, a unidade, a tabela de preço padrão da filial e a
 * classificação fiscal incluídos pelas suas telas (uma vez), inclui um item com seu preço, acha-o na
 * pesquisa, altera sua descrição e, sem descrição, recebe a mensagem da tela; o preço do produto acabado
 * sai no relatório de alterações de preço; ele e a matéria-prima formam uma lista de itens similares, impressa, e com o
 * material de uso e consumo um grupo de agregados, impresso; o reajuste geral do grupo muda seu preço, o
 * do item, o do serviço; o popup de itens ativos acha o produto acabado.
 * (O CST 090 e a tabela padrão podem ficar de execuções anteriores: a segunda inclusão deles só dá a mensagem.)
 */
@RunWith(Parameterized.class)
public class ProdutoWebTest extends WebTestBase {

	private static final String N = String.valueOf(10000 + System.currentTimeMillis() % 90000);
	private static boolean preparado;
	private static VendaFixture fornecedor;
	private static String localizacao = "";
	private static final Map<String, String> CODIGOS = new HashMap<String, String>();

	@Parameters(name = "{0}")
	public static Collection<Object[]> telas() {
		return Arrays.asList(new Object[][] {
			{ "cadastroAcabado", "imposto=IMPOSTO P" + N },
			{ "cadastroMateriaPrima", "imposto=IMPOSTO P" + N },
			{ "cadastroUsoConsumo", "imposto=IMPOSTO P" + N },
			{ "cadastroServico", null },
		});
	}

	private final String acao;
	private final String imposto;

	public ProdutoWebTest(String acao, String imposto) {
		this.acao = acao;
		this.imposto = imposto;
	}

	@Test
	public void incluiPesquisaAltera() throws Exception {
		entra();
		prepara();
		String descricao = acao.substring(8).toUpperCase() + " " + N;
		String[] campos = { "descricao=" + descricao, "descricaoReduzida=ITEM " + N, "grupo=GRUPO P" + N, "unidade=UNID P" + N,
			"classificacaoFiscal=" + N + "01", "precos:0:preco=10", imposto };
		assertEquals("", inclui(acao, campos));

		HtmlPage dialogo = linha(pesquisa(acao, descricao), descricao).getElementsByTagName("a").get(1).click();
		preenche(dialogo, "descricao=" + descricao + "X");
		assertEquals("", texto(dialogo.getHtmlElementById("manutencao:confirmar").click()));
		CODIGOS.put(acao, linha(pesquisa(acao, descricao + "X"), descricao + "X").getElementsByTagName("td").get(0).asNormalizedText());

		campos[0] = "descricao=";
		assertFalse(inclui(acao, campos).isEmpty());

		if (acao.equals("cadastroAcabado")) {
			// o relatório de alterações de preço do mês traz o preço incluído com o item
			cliente.getPage(url("principal.ats"));
			HtmlPage relatorio = abre("relatorioAlteracaoPreco").getHtmlElementById("relatorio:pesquisar").click();
			assertTrue(relatorio.asNormalizedText(), relatorio.getHtmlElementById("relatorio:dados").asNormalizedText().contains(descricao));
			Page pdf = relatorio.getHtmlElementById("relatorio:pdf").click();
			String texto = FichaCadastralWebTest.textoPdf(pdf.getWebResponse().getContentAsStream().readAllBytes());
			assertTrue(pdf.getWebResponse().getContentAsString(), texto.startsWith("%PDF") && texto.contains(descricao));

			// "Somente ativos" deixa de fora o produto incluído sem "Ativo", que a pesquisa sem ele acha
			assertEquals("", inclui(acao, "descricao=INATIVO " + N, "descricaoReduzida=ITEM " + N, "grupo=GRUPO P" + N, "unidade=UNID P" + N,
				"classificacaoFiscal=" + N + "01", "precos:0:preco=10", imposto, "ativo=false"));
			HtmlPage ativos = pesquisa(acao, "INATIVO " + N);
			preencheFormulario(ativos, "pesquisa:", "filtro=INATIVO " + N, "somenteAtivos=true");
			ativos = ativos.getHtmlElementById("pesquisa:pesquisar").click();
			assertFalse(ativos.asNormalizedText(), ativos.getHtmlElementById("pesquisa:dados").asNormalizedText().contains("INATIVO " + N));

			// o popup de itens ativos (os não bloqueados) acha o produto incluído pela tela
			cliente.getPage(url("principal.ats"));
			HtmlPage popup = abre("itemPopupSelecaoAtivo");
			((HtmlInput) popup.getHtmlElementById("popup:filtro")).setValue(descricao + "X");
			popup = popup.getHtmlElementById("popup:pesquisar").click();
			assertTrue(popup.asNormalizedText(), popup.getHtmlElementById("popup:dados").asNormalizedText().contains(descricao + "X"));
		}
		if (acao.equals("cadastroMateriaPrima")) {
			// o produto acabado e a matéria-prima numa lista de itens similares, gravada e impressa
			cliente.getPage(url("principal.ats"));
			HtmlPage similares = abre("cadastroSimilares");
			for (String codigo : new String[] { CODIGOS.get("cadastroAcabado"), CODIGOS.get(acao) }) {
				((HtmlInput) similares.getHtmlElementById("manutencao:item")).setValue(codigo);
				similares = similares.getHtmlElementById("manutencao:incluirItem").click();
			}
			similares = similares.getHtmlElementById("manutencao:confirmar").click();
			assertTrue(texto(similares), texto(similares).contains("sucesso"));
			Page pdf = similares.getHtmlElementById("manutencao:pdf").click();
			String texto = FichaCadastralWebTest.textoPdf(pdf.getWebResponse().getContentAsStream().readAllBytes());
			assertTrue(pdf.getWebResponse().getContentAsString(), texto.contains("ACABADO " + N) && texto.contains(descricao));
		}
		if (acao.equals("cadastroServico")) {
			// reajuste geral de 10% nos itens do grupo: o preço do produto acabado passa de 10 a 11
			cliente.getPage(url("principal.ats"));
			HtmlPage reajuste = abre("itemPrecoGeral");
			preencheFormulario(reajuste, "reajuste:", "grupo=GRUPO P" + N);
			for (HtmlElement percentual : reajuste.getHtmlElementById("reajuste:precos").getElementsByTagName("input")) {
				((HtmlInput) percentual).setValue("10");
			}
			reajuste = reajuste.getHtmlElementById("reajuste:confirmar").click();
			assertTrue(reajuste.asNormalizedText(), reajuste.asNormalizedText().contains("Preços reajustados."));
			HtmlPage acabado = linha(pesquisa("cadastroAcabado", "ACABADO " + N + "X"), "ACABADO " + N + "X").getElementsByTagName("a").get(1).click();
			assertEquals("11.0", ((HtmlInput) acabado.getHtmlElementById("manutencao:precos:0:preco")).getValue());

			// reajuste do serviço sozinho: seu preço (11 depois do reajuste geral) passa a 15
			cliente.getPage(url("principal.ats"));
			reajuste = abre("alteracaoPrecoItem");
			preencheFormulario(reajuste, "reajuste:", "item=" + CODIGOS.get(acao));
			reajuste = reajuste.getHtmlElementById("reajuste:selecionar").click();
			preencheFormulario(reajuste, "reajuste:", "precos:0:precoNovo=15");
			reajuste = reajuste.getHtmlElementById("reajuste:confirmar").click();
			assertTrue(reajuste.asNormalizedText(), reajuste.asNormalizedText().contains("sucesso"));
			HtmlPage servico = linha(pesquisa(acao, descricao + "X"), descricao + "X").getElementsByTagName("a").get(1).click();
			assertEquals("15.0", ((HtmlInput) servico.getHtmlElementById("manutencao:precos:0:preco")).getValue());

			// o reajuste em percentual: 10% sobre 15 dá 16.5
			cliente.getPage(url("principal.ats"));
			reajuste = abre("alteracaoPrecoItem");
			preencheFormulario(reajuste, "reajuste:", "item=" + CODIGOS.get(acao));
			reajuste = reajuste.getHtmlElementById("reajuste:selecionar").click();
			preencheFormulario(reajuste, "reajuste:", "usaPercentual=true", "valorPercentual=10");
			reajuste = reajuste.getHtmlElementById("reajuste:confirmar").click();
			assertTrue(reajuste.asNormalizedText(), reajuste.asNormalizedText().contains("sucesso"));
			servico = linha(pesquisa(acao, descricao + "X"), descricao + "X").getElementsByTagName("a").get(1).click();
			assertEquals("16.5", ((HtmlInput) servico.getHtmlElementById("manutencao:precos:0:preco")).getValue());
		}
		if (acao.equals("cadastroUsoConsumo")) {
			// agregados: o produto acabado na origem, o material de uso e consumo no destino, gravados e impressos
			cliente.getPage(url("principal.ats"));
			HtmlPage agregados = abre("cadastroAgregados");
			for (String lado : new String[] { "Origem", "Destino" }) {
				((HtmlInput) agregados.getHtmlElementById("manutencao:item" + lado)).setValue(CODIGOS.get(lado.equals("Origem") ? "cadastroAcabado" : acao));
				agregados = agregados.getHtmlElementById("manutencao:incluir" + lado).click();
			}
			agregados = agregados.getHtmlElementById("manutencao:confirmar").click();
			assertTrue(texto(agregados), texto(agregados).contains("sucesso"));
			Page pdf = agregados.getHtmlElementById("manutencao:pdf").click();
			String texto = FichaCadastralWebTest.textoPdf(pdf.getWebResponse().getContentAsStream().readAllBytes());
			assertTrue(pdf.getWebResponse().getContentAsString(), texto.contains("ACABADO " + N) && texto.contains(descricao));
		}
	}

	/**
	 * Os dados do item que as regras e as consultas leem, pelo diálogo: o item inclui-se com o subgrupo e o fornecedor principal
	 * (os produtos com o código do produto no fornecedor; o acabado também com família, marca, fabricante, referência do fabricante,
	 * localização principal, uma unidade de entrada e o custo), o Alterar os mostra e grava uma mudança (o custo dos produtos,
	 * que no acabado sai no reajuste de preço por custo alterado); a lista de preços pelo subgrupo acha o item e deixa fora outro item de
	 * outro subgrupo. O acabado inclui-se com o parâmetro "obrigar referência do fabricante e fornecedor principal" ligado, que
	 * dá a um acabado sem fornecedor a mensagem da regra.
	 */
	@Test
	public void dadosDoItemPeloDialogo() throws Exception {
		entra();
		prepara();
		if (fornecedor == null) {
			for (int i = 1; i <= 2; i++) {
				assertEquals("", inclui("cadastroSubGrupoProduto", "codigo=" + i + N.substring(1), "nome=SUBGRUPO" + i + " P" + N, "grupo=GRUPO P" + N,
					"ativo=true", "diasEstoqueMinimo=0", "diasEstoqueMaximo=0"));
			}
			assertEquals("", inclui("cadastroFamilia", "codigo=" + N, "nome=FAMILIA P" + N, "ativo=true"));
			assertEquals("", inclui("cadastroMarca", "nome=MARCA P" + N, "ativo=true"));
			assertEquals("", inclui("cadastroFabricante", "nome=FABRICANTE P" + N, "ativo=true"));
			// o código da localização segue a máscara (os grupos de dígitos separados por pontos): a de ConfiguracaoLocalizacaoWebTest,
			// enquanto nenhuma localização a fixou
			cliente.getPage(url("principal.ats"));
			HtmlPage configuracao = abre("configuracaoLocalizacao");
			HtmlInput mascara = (HtmlInput) configuracao.getElementById("configuracao:mascara");
			if (!mascara.isDisabled()) {
				mascara.setValue("99999");
				configuracao.getHtmlElementById("configuracao:confirmar").click();
			}
			for (char c : mascara.getValue().toCharArray()) {
				localizacao += c == '.' ? "." : String.valueOf(N.charAt(localizacao.length() % N.length()));
			}
			assertEquals("", inclui("cadastroLocalizacao", "codigo=" + localizacao, "descricao=LOCAL P" + N, "ativo=true"));
			assertEquals("", inclui("cadastroUnidade", "descricao=UNID Q" + N, "unidade=Q" + N.substring(2), "fatorConversao=12", "divideMutiplica=Multiplica"));
			fornecedor = new VendaFixture().fornecedor();
		}
		String descricao = "DADOS " + acao.substring(8).toUpperCase() + " " + N;
		boolean servico = acao.equals("cadastroServico");
		boolean acabado = acao.equals("cadastroAcabado");
		String[] campos = { "descricao=" + descricao, "descricaoReduzida=ITEM " + N, "grupo=GRUPO P" + N, "unidade=UNID P" + N,
			"classificacaoFiscal=" + N + "01", "precos:0:preco=10", imposto, "codSubGrupo=1" + N.substring(1) };
		// o outro item, de outro subgrupo
		String outro = "OUTRO " + acao.substring(8).toUpperCase() + " " + N;
		assertEquals("", inclui(acao, "descricao=" + outro, campos[1], campos[2], campos[3], campos[4], campos[5], campos[6], "codSubGrupo=2" + N.substring(1)));

		// o acabado, com o parâmetro "obrigar referência do fabricante e fornecedor principal" ligado: sem fornecedor, a mensagem da regra
		String codigoFornecedor = "2" + fornecedor.sufixo;
		if (acabado) {
			parametroObrigarRefFabrEfornec(true);
		}
		try {
			if (acabado) {
				String mensagens = inclui(acao, "descricao=" + outro + " SEM FORNECEDOR", campos[1], campos[2], campos[3], campos[4], campos[5],
					campos[6], "referenciaFabricante=RFS" + N);
				assertTrue(mensagens, mensagens.contains("É obrigatório informar um fornecedor principal."));
			}
			cliente.getPage(url("principal.ats"));
			HtmlPage dialogo = abre(acao).getHtmlElementById("pesquisa:incluir").click();
			preenche(dialogo, campos);
			if (servico) {
				preenche(dialogo, "codFornecedorPrincipal=" + codigoFornecedor);
			} else {
				preenche(dialogo, "fornecedor=" + codigoFornecedor, "codigoItemFornecedor=CF" + N, "fornecedorPrincipal=true", "precoCusto=5");
				dialogo = dialogo.getHtmlElementById("manutencao:incluirFornecedor").click();
			}
			if (acabado) {
				preenche(dialogo, "familia=FAMILIA P" + N, "marca=MARCA P" + N, "fabricante=FABRICANTE P" + N, "referenciaFabricante=RF" + N,
					"localizacao=" + localizacao, "localizacaoPrincipal=true");
				dialogo = dialogo.getHtmlElementById("manutencao:incluirLocalizacao").click();
				preenche(dialogo, "unidadeEntrada=UNID Q" + N);
				dialogo = dialogo.getHtmlElementById("manutencao:incluirUnidadeEntrada").click();
			}
			assertEquals("", texto(dialogo.getHtmlElementById("manutencao:confirmar").click()));
		} finally {
			if (acabado) {
				parametroObrigarRefFabrEfornec(false);
			}
		}

		// o Alterar mostra os dados; o custo dos produtos muda de 5 a 7
		HtmlPage dialogo = linha(pesquisa(acao, descricao), descricao).getElementsByTagName("a").get(1).click();
		assertEquals("1" + N.substring(1), ((HtmlInput) dialogo.getHtmlElementById("manutencao:codSubGrupo")).getValue());
		if (servico) {
			assertEquals(codigoFornecedor, ((HtmlInput) dialogo.getHtmlElementById("manutencao:codFornecedorPrincipal")).getValue());
		} else {
			String fornecedores = dialogo.getHtmlElementById("manutencao:fornecedores").asNormalizedText();
			assertTrue(fornecedores, fornecedores.contains(fornecedor.nomeFornecedor) && fornecedores.contains("CF" + N) && fornecedores.contains("Sim"));
			assertEquals("5.0", ((HtmlInput) dialogo.getHtmlElementById("manutencao:precoCusto")).getValue());
			preenche(dialogo, "precoCusto=7");
		}
		if (acabado) {
			for (String campo : new String[] { "familia=FAMILIA P" + N, "marca=MARCA P" + N, "fabricante=FABRICANTE P" + N }) {
				HtmlSelect select = dialogo.getHtmlElementById("manutencao:" + campo.split("=")[0]);
				assertEquals(campo.split("=")[1], select.getSelectedOptions().get(0).getText());
			}
			assertEquals("RF" + N, ((HtmlInput) dialogo.getHtmlElementById("manutencao:referenciaFabricante")).getValue());
			assertTrue(dialogo.getHtmlElementById("manutencao:localizacoes").asNormalizedText().contains("LOCAL P" + N));
			assertTrue(dialogo.getHtmlElementById("manutencao:unidadesEntrada").asNormalizedText().contains("UNID Q" + N));
		}
		assertEquals("", texto(dialogo.getHtmlElementById("manutencao:confirmar").click()));
		if (!servico) {
			dialogo = linha(pesquisa(acao, descricao), descricao).getElementsByTagName("a").get(1).click();
			assertEquals("7.0", ((HtmlInput) dialogo.getHtmlElementById("manutencao:precoCusto")).getValue());
		}
		if (acabado) {
			// o histórico de preços mostra o custo de hoje; filtrado por ontem, não
			assertTrue(dialogo.getHtmlElementById("manutencao:logPrecos").asNormalizedText().contains("Custo 7"));
			preenche(dialogo, "dataAlteracaoFilter=" + new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date(System.currentTimeMillis() - 86400000L)));
			dialogo = dialogo.getHtmlElementById("manutencao:filtrarPrecos").click();
			assertFalse(dialogo.getHtmlElementById("manutencao:logPrecos").asNormalizedText().contains("Custo"));
		}
		if (acabado) {
			// o custo alterado no diálogo, de 5 a 7, sai no reajuste de preço por custo alterado (alteração manual)
			cliente.getPage(url("principal.ats"));
			HtmlPage reajuste = abre("consultaReajustePrecoCustoAlterado");
			preencheFormulario(reajuste, "form:", "tipoPeriodo=ALTERACAO_MANUAL", "tipoFiltragemProduto=PRODUTOS_SEM_CONTROLE_GRADE");
			reajuste = reajuste.getHtmlElementById("form:consultar").click();
			String custos = linha(reajuste, "form:dados", descricao).asNormalizedText();
			assertTrue(custos, custos.contains("5.00") && custos.contains("7.00"));
		}

		// a lista de preços pelo subgrupo 1 acha o item, não o outro
		cliente.getPage(url("principal.ats"));
		HtmlPage lista = abre("listaPrecoRelatorio");
		preencheFormulario(lista, "form:", "subGrupo=SUBGRUPO1 P" + N);
		Page pdf = lista.getHtmlElementById("form:exibirPDF").click();
		String texto = FichaCadastralWebTest.textoPdf(pdf.getWebResponse().getContentAsStream().readAllBytes());
		assertTrue(texto, texto.contains(descricao) && !texto.contains(outro));
	}

	private void parametroObrigarRefFabrEfornec(boolean ligado) throws Exception {
		cliente.getPage(url("principal.ats"));
		HtmlPage parametros = abre("configuracaoProdutoAcabado");
		preencheFormulario(parametros, "configuracao:", "obrigarRefFabrEfornec=" + ligado);
		parametros = parametros.getHtmlElementById("configuracao:confirmar").click();
		assertTrue(parametros.asNormalizedText(), parametros.getHtmlElementById("configuracao:mensagens").asNormalizedText().isEmpty()
			|| parametros.asNormalizedText().contains("sucesso"));
	}

	/** O CST, o perfil de imposto, o grupo, a unidade, a tabela de preço padrão e a classificação fiscal, pelas suas telas (uma vez). */
	private void prepara() throws Exception {
		if (!preparado) {
			inclui("cadastroCst", "codigoCST=090", "isentoOutrasICMS=Isento", "isentoOutrasIPI=Isento", "ativo=true");
			assertTrue(inclui("cadastroImpostoProduto", "descricao=IMPOSTO P" + N, "situacaoTributaria=Tributado", "cst=090",
				"basePerc=100", "aliquota=18", "lucroSubstTribEntrada=0", "ativo=true").isEmpty());
			assertEquals("", inclui("cadastroGrupo", "nome=GRUPO P" + N));
			assertEquals("", inclui("cadastroUnidade", "descricao=UNID P" + N, "unidade=P" + N.substring(2), "fatorConversao=1", "divideMutiplica=Multiplica"));
			inclui("cadastroTabelaPreco", "descricao=TABELA P" + N, "descricaoAbreviada=TAB P" + N, "padrao=true", "ativo=true", "filiais=001 - Loja Exemplo");
			// as tabelas válidas da filial ficam em cache até 15 s depois da última leitura (TabelaPrecoBOImpl)
			Thread.sleep(16000);
			assertEquals("", inclui("cadastroClassificacaoFiscal", "descNatReceita=CLASSIFICACAO P" + N, "codigoNcm=" + N + "01", "codNatReceita=" + N.substring(2)));
			preparado = true;
		}
	}

	/** Abre a tela pelo menu e pesquisa o texto até achá-lo na primeira linha (o índice é atualizado depois da gravação). */
	private HtmlPage pesquisa(String tela, String texto) throws Exception {
		for (int tentativa = 0; ; tentativa++) {
			cliente.getPage(url("principal.ats"));
			HtmlPage pesquisa = abre(tela);
			((HtmlInput) pesquisa.getElementById("pesquisa:filtro")).setValue(texto);
			pesquisa = pesquisa.getHtmlElementById("pesquisa:pesquisar").click();
			if (pesquisa.getHtmlElementById("pesquisa:dados").asNormalizedText().contains(texto)) {
				return pesquisa;
			}
			assertTrue(pesquisa.asNormalizedText(), tentativa < 10);
			Thread.sleep(1000);
		}
	}

	/** A linha da pesquisa que mostra o texto (código, ..., links consultar, alterar, excluir). */
	private static HtmlElement linha(HtmlPage pesquisa, String texto) {
		return linha(pesquisa, "pesquisa:dados", texto);
	}

	/** A linha da tabela que mostra o texto (a da pesquisa, com os links). */
	private static HtmlElement linha(HtmlPage pagina, String tabela, String texto) {
		for (HtmlElement linha : pagina.getHtmlElementById(tabela).getElementsByTagName("tr")) {
			if (linha.asNormalizedText().contains(texto) && (!tabela.equals("pesquisa:dados") || linha.getElementsByTagName("a").size() > 1)) {
				return linha;
			}
		}
		throw new AssertionError(texto);
	}

	/** Abre a tela pelo menu, inclui o registro com os campos (id=valor; combos pelo texto) e devolve as mensagens. */
	private String inclui(String tela, String... campos) throws Exception {
		cliente.getPage(url("principal.ats"));
		HtmlPage dialogo = abre(tela).getHtmlElementById("pesquisa:incluir").click();
		preenche(dialogo, campos);
		return texto(dialogo.getHtmlElementById("manutencao:confirmar").click());
	}

	private static void preenche(HtmlPage dialogo, String... campos) {
		preencheFormulario(dialogo, "manutencao:", campos);
	}

	private static String texto(HtmlPage pagina) {
		DomElement mensagens = pagina.getElementById("manutencao:mensagens");
		return mensagens == null ? "" : mensagens.asNormalizedText();
	}
}
