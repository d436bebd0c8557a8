package com.ats.estoque.view.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ats.basico.view.test.FichaCadastralWebTest;
import com.ats.framework.test.web.WebTestBase;

import java.sql.Connection;
import java.sql.ResultSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.htmlunit.ElementNotFoundException;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;

/**
 * Os testes web que pedem produtos acabados incluídos pelas telas: o registro incluído por um diálogo e os dois
 * produtos com o imposto, o grupo, a unidade, a tabela de preço padrão e a classificação fiscal que pedem.
 */
public abstract class ProdutosWebTestBase extends WebTestBase {

	/**
	 * Os dois produtos acabados ("{descricao}0 {n}" e "{descricao}1 {n}"), com os cadastros que pedem nomeados pela marca e
	 * n ("GRUPO {marca}{n}", "UNID {marca}{n}", ...) e a NCM n + ncm; a referência, quando dada, "{referencia}{i}{n}".
	 * Devolve os códigos achados na pesquisa.
	 */
	protected String[] doisProdutos(String n, String marca, String ncm, String descricao, String referencia, String... outros) throws Exception {
		inclui("cadastroCst", "codigoCST=090", "isentoOutrasICMS=Isento", "isentoOutrasIPI=Isento", "ativo=true");
		inclui("cadastroImpostoProduto", "descricao=IMPOSTO " + marca + n, "situacaoTributaria=Tributado", "cst=090", "basePerc=100",
			"aliquota=18", "lucroSubstTribEntrada=0", "ativo=true");
		inclui("cadastroGrupo", "nome=GRUPO " + marca + n);
		inclui("cadastroUnidade", "descricao=UNID " + marca + n, "unidade=" + marca.charAt(0) + n.substring(2), "fatorConversao=1",
			"divideMutiplica=Multiplica");
		inclui("cadastroTabelaPreco", "descricao=TABELA " + marca + n, "descricaoAbreviada=TAB " + marca + n, "padrao=true", "ativo=true",
			"filiais=001 - Loja Exemplo");
		inclui("cadastroClassificacaoFiscal", "descNatReceita=CLASSIFICACAO " + marca + n, "codigoNcm=" + n + ncm, "codNatReceita=" + n.substring(2));
		String[] novos = new String[2];
		for (int i = 0; i < 2; i++) {
			String nome = descricao + i + " " + n;
			List<String> campos = new ArrayList<String>(Arrays.asList("descricao=" + nome, "descricaoReduzida=" + descricao + " " + n,
				"grupo=GRUPO " + marca + n, "unidade=UNID " + marca + n, "classificacaoFiscal=" + n + ncm, "precos:0:preco=10",
				"imposto=IMPOSTO " + marca + n, referencia == null ? null : "referencia=" + referencia + i + n));
			campos.addAll(Arrays.asList(outros));
			try {
				assertTrue(inclui("cadastroAcabado", campos.toArray(new String[campos.size()])).isEmpty());
			} catch (ElementNotFoundException e) {
				// a lista só abre o diálogo com uma tabela de preço da filial, que o BO lê de um cache de 15 s
				// (TabelaPrecoBOImpl): a primeira tabela da base aparece depois dele
				Thread.sleep(16000);
				assertTrue(inclui("cadastroAcabado", campos.toArray(new String[campos.size()])).isEmpty());
			}
			for (int tentativa = 0; novos[i] == null; tentativa++) {
				cliente.getPage(url("principal.ats"));
				HtmlPage pesquisa = abre("cadastroAcabado");
				((HtmlInput) pesquisa.getHtmlElementById("pesquisa:filtro")).setValue(nome);
				pesquisa = pesquisa.getHtmlElementById("pesquisa:pesquisar").click();
				for (HtmlElement linha : pesquisa.getHtmlElementById("pesquisa:dados").getElementsByTagName("tr")) {
					if (linha.asNormalizedText().contains(nome)) {
						novos[i] = linha.getElementsByTagName("td").get(0).asNormalizedText();
					}
				}
				assertTrue(nome, tentativa < 20);
				Thread.sleep(novos[i] == null ? 500 : 0);
			}
		}
		return novos;
	}

	/** Abre a tela pelo menu, inclui o registro com os campos (id=valor; combos pelo texto) e devolve as mensagens. */
	protected String inclui(String tela, String... campos) throws Exception {
		cliente.getPage(url("principal.ats"));
		HtmlPage lista = abre(tela);
		HtmlPage dialogo = lista.getHtmlElementById(lista.getForms().get(0).getId() + ":incluir").click();
		preencheFormulario(dialogo, "manutencao:", campos);
		HtmlPage resposta = dialogo.getHtmlElementById("manutencao:confirmar").click();
		cliente.getPage(url("principal.ats"));
		return mensagensDe(resposta);
	}

	/** As mensagens do diálogo. */
	protected static String mensagensDe(HtmlPage dialogo) {
		return dialogo.getElementById("manutencao:mensagens") == null ? "" : dialogo.getElementById("manutencao:mensagens").asNormalizedText();
	}

	/**
	 * A segunda filial, incluída pela tela de filiais com um código de filial livre (a cidade e o CNAE por SQL); devolve o
	 * código da filial e o da pessoa (a chave da entrada).
	 */
	protected String[] segundaFilial(String n) throws Exception {
		String codigo = null;
		try (Connection conexao = conexao()) {
			for (int i = Integer.parseInt(n) % 900 + 100; codigo == null; i++) {
				codigo = prepara(conexao, "select 1 from filial where codigofilial = ?", String.valueOf(i)).executeQuery().next() ? null : String.valueOf(i);
			}
			prepara(conexao, "insert into cnae (id, version, ativo, codigocnae, descricao) values (nextval('hibernate_sequence'), now(), true, ?, ?)",
				"E" + n, "CNAE E" + n).executeUpdate();
			prepara(conexao, "with p as (insert into pais (id, version, ativo, nome) values (nextval('hibernate_sequence'), now(), true, ?) returning id),"
				+ " e as (insert into estado (id, version, ativo, nome, uf, pais_id) select nextval('hibernate_sequence'), now(), true, ?, ?, id from p"
				+ " returning id, pais_id) insert into cidade (id, version, ativo, nome, estado_id, pais_id) select nextval('hibernate_sequence'), now(),"
				+ " true, ?, id, pais_id from e", "PAIS E" + n, "ESTADO E" + n, "E" + (char) ('A' + Integer.parseInt(n) % 26), "CIDADE E" + n).executeUpdate();
		}
		cliente.getPage(url("principal.ats"));
		HtmlPage dialogo = abre("cadastroFilial").getHtmlElementById("pesquisa:incluir").click();
		preencheFormulario(dialogo, "manutencao:", "nome=FILIAL E" + n, "tipoPessoa=Física", "cpf=" + FichaCadastralWebTest.cpf(n + "5551"),
			"codigoFilial=" + codigo, "cnae=CNAE E" + n, "regimeTributario=Lucro Real", "cep=" + n + "000", "cidade=CIDADE E" + n, "logradouro=RUA " + n,
			"numero=1", "bairro=CENTRO", "email=e" + n + "@exemplo.com.br", "servidorEnvio=localhost", "porta=25", "usuarioEmail=e" + n, "senhaEmail=" + n);
		assertEquals("", mensagensDe(dialogo.getHtmlElementById("manutencao:confirmar").<HtmlPage> click()));
		try (Connection conexao = conexao()) {
			ResultSet pessoa = prepara(conexao, "select p.codigo from pessoa p join filial f on f.id = p.id where f.codigofilial = ?", codigo).executeQuery();
			assertTrue(pessoa.next());
			return new String[] { codigo, pessoa.getString(1) };
		}
	}

	/** Inclui pela tela o registro com um item (os campos do registro e do item) e devolve as mensagens. */
	protected String incluiComItem(String tela, String... campos) throws Exception {
		cliente.getPage(url("principal.ats"));
		HtmlPage dialogo = abre(tela).getHtmlElementById("consulta:incluir").click();
		preencheFormulario(dialogo, "manutencao:", campos);
		dialogo = dialogo.getHtmlElementById("manutencao:incluirItem").click();
		return mensagensDe(dialogo.getHtmlElementById("manutencao:confirmar").<HtmlPage> click());
	}

	/** O estoque do produto na filial (zero sem o seu complemento). */
	protected static double estoque(String filial, String codigo) throws Exception {
		try (Connection conexao = conexao()) {
			ResultSet estoque = prepara(conexao, "select coalesce(sum(c.estoque), 0) from complementoproduto c join filial f on f.id = c.filial_id"
				+ " join item i on i.id = c.produto_id where f.codigofilial = ? and i.codigo = ?", filial, codigo).executeQuery();
			estoque.next();
			return estoque.getDouble(1);
		}
	}

	/** Executa o comando do SQL. */
	protected static void sql(String comando) throws Exception {
		try (Connection conexao = conexao()) {
			conexao.createStatement().executeUpdate(comando);
		}
	}
}
