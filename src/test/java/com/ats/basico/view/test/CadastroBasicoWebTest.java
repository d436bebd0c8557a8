package com.ats.basico.view.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.htmlunit.html.HtmlTextArea;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * Os cadastros do módulo básico, pela tela como o usuário a usa: abre pelo menu, inclui um registro,
 * acha-o na pesquisa, altera-o e o consulta; e, deixando vazio um campo obrigatório, recebe a mensagem da tela.
 * Cada linha da tabela é uma tela: a ação do menu, os campos do registro (o primeiro é o que se
 * pesquisa e se altera, com um "X" ou, se só de algarismos, um "9" no fim; "#n", "#c", "#u" trocam-se
 * por um número de cinco e um de três algarismos e duas letras deste teste, "#b" por um código de banco que nenhum banco tem; "=x" escolhe a opção x
 * de um combo, "#f" por um CPF válido desta tela; "!b" clica o botão b, que recarrega a página; "+c" é um campo que o
 * Alterar da lista mostra de novo) e o campo obrigatório que se deixa vazio.
 */
@RunWith(Parameterized.class)
public class CadastroBasicoWebTest extends WebTestBase {

	private static final long AGORA = System.currentTimeMillis();
	private static final String N = String.valueOf(10000 + AGORA % 90000);
	private static final String C = String.valueOf(100 + AGORA / 7 % 900);
	private static final String U = String.valueOf((char) ('A' + AGORA % 26)) + (char) ('A' + AGORA / 26 % 26);

	@Parameters(name = "{0}")
	public static Collection<Object[]> telas() {
		return Arrays.asList(new Object[][] {
			{ "cadastroMarca", "nome=MARCA #n", "nome" },
			{ "cadastroBanco", "nome=BANCO #n;codigo=#b", "codigo" },
			{ "cadastroAgenciaBancaria", "nome=AGENCIA #n;codigo=#n;dv=1;banco=BANCO #nX", "dv" },
			{ "cadastroContaBancaria", "numero=#n;agenciaBancaria=AGENCIA #nX", "numero" },
			{ "cadastroFabricante", "nome=FABRICANTE #n", "nome" },
			{ "cadastroCorFabricante", "nome=COR #n;codigo=#c;fabricante=FABRICANTE #nX", "nome" },
			{ "cadastroColecaoProduto", "nome=COLECAO #n", "nome" },
			{ "cadastroSegmento", "nome=SEGMENTO #n", "nome" },
			{ "cadastroTipoFornecedor", "nome=TIPO #n", "nome" },
			{ "cadastroClassificacaoCliente", "nome=CLASSE #n", "nome" },
			{ "cadastroFamilia", "nome=FAMILIA #n;codigo=#n", "nome" },
			{ "cadastroUnidade", "descricao=UNIDADE #n;unidade=U#c;fatorConversao=1;divideMutiplica=Multiplica;permiteQtdeFracionada=true;+decimaisUnidade=DOIS", "unidade" },
			{ "cadastroMensagemTributaria", "mensagem=MENSAGEM #n", "mensagem" },
			{ "cadastroClassificacaoFiscal", "descNatReceita=CLASSIFICACAO #n;codigoNcm=#n00;codNatReceita=#c", "codNatReceita" },
			{ "cadastroGrupoMaterial", "nome=MATERIAL #n;codigo=M#c;diasEstoqueMinimo=0;diasEstoqueMaximo=0", "nome" },
			{ "cadastroSubGrupoMaterial", "nome=SUBMATERIAL #n;codigo=S#c;grupo=MATERIAL #nX;diasEstoqueMinimo=0;diasEstoqueMaximo=0", "nome" },
			{ "cadastroPais", "nome=PAIS #n", "nome" },
			{ "cadastroEstado", "nome=ESTADO #n;uf=#u;pais=PAIS #nX", "uf" },
			{ "cadastroCnae", "descricao=CNAE #n;codigoCnae=#n01", "codigoCnae" },
			{ "cadastroParteProduto", "descricaoPartes=PARTE #n;codigo=#n;codigoBarras=#n", "descricaoPartes" },
			{ "cadastroImpostoServico", "descricao=IMPOSTO #n", "descricao" },
			// basico: pessoas
			{ "cadastroRota", "nome=ROTA #n", "nome" },
			{ "cadastroCFOP", "descricao=CFOP #n;cfop=5#c;es=Saída;procedenciaDestino=Na mesma UF", "descricao" },
			{ "cadastroCidade", "nome=CIDADE #n;codigoIBGE=1100023;pais=PAIS #nX;!estados=;estado=ESTADO #nX", "nome" },
			{ "cadastroCliente", "nome=CLIENTE #n;cpf=#f;cep=#n000;cidade=CIDADE #nX;logradouro=RUA #n;numero=#c;bairro=CENTRO;email=c#n@exemplo.com.br", "nome" },
			{ "cadastroFornecedor", "nome=FORNECEDOR #n;tipoPessoa=Física;cpf=#f;cep=#n000;cidade=CIDADE #nX;logradouro=RUA #n;numero=#c;bairro=CENTRO;email=f#n@exemplo.com.br", "nome" },
			{ "cadastroTransportadora", "nome=TRANSPORTADORA #n;tipoPessoa=Física;cpf=#f;cep=#n000;cidade=CIDADE #nX;logradouro=RUA #n;numero=#c;bairro=CENTRO;email=t#n@exemplo.com.br", "nome" },
			{ "cadastroVendedor", "nome=VENDEDOR #n;cpf=#f", "nome" },
			{ "cadastroProfissional", "nome=PROFISSIONAL #n;cpf=#f;conferente=true;filiais:0=true", "nome" },
			// fim de basico: pessoas
			// basico: produtos (a cidade e o CNAE das linhas acima)
			{ "cadastroListaServico", "descricao=LISTA #n;itemListaServico=#c;cidade=CIDADE #nX;cnae=CNAE #nX;aliquota=5", "descricao" },
			{ "cadastroFilial", "nome=FILIAL #n;tipoPessoa=Física;cpf=#f;codigoFilial=#c;cnae=CNAE #nX;regimeTributario=Lucro Real;cep=#n000;cidade=CIDADE #nX;logradouro=RUA #n;numero=#c;bairro=CENTRO;email=l#n@exemplo.com.br;servidorEnvio=localhost;porta=25;usuarioEmail=l#n;senhaEmail=#n", "codigoFilial" },
			// basico: cadastros (bcad) (a unidade da linha acima)
			{ "cadastroFormula", "nome=FORMULA #n;tipo=Preço de custo;formula=1 + 1", "nome" },
			{ "cadastroUnidadeItem", "referencia=REF#n;unidade=UNIDADE #nX;fatorConversao=12;entradaSaida=Entrada", "fatorConversao" },
			{ "cadastroModeloImpressaoMatricial", "descricao=MODELO #n;tipoModelo=Carnê;ativo=true;modelo=#n", "descricao" },
			// fim de basico: cadastros (bcad)
			{ "cadastroCsosn", "codigoCSOSN=#c;ativo=true", "codigoCSOSN" },
			{ "cadastroTabelaConfig", "nomeTabela=TABELA#n;nRegistros=10;corFundo=FFFFFF;corLetra=000000", "nomeTabela" },
		});
	}

	private final String acao;
	private final Map<String, String> campos = new LinkedHashMap<String, String>();
	private final String obrigatorio;

	public CadastroBasicoWebTest(String acao, String campos, String obrigatorio) throws SQLException {
		this.acao = acao;
		for (String campo : campos.split(";")) {
			String[] par = campo.split("=", 2);
			this.campos.put(par[0], (par[1].equals("#b") ? codigoBancoLivre() : par[1]).replace("#n", N).replace("#c", C).replace("#u", U)
				.replace("#f", FichaCadastralWebTest.cpf(N + String.format("%03d", Math.abs(acao.hashCode()) % 1000) + "1")));
		}
		this.obrigatorio = obrigatorio;
	}

	@Test
	public void incluiPesquisaAltera() throws Exception {
		String campo = campos.keySet().iterator().next();
		String valor = campos.get(campo);
		String alterado = valor + (valor.matches("\\d+") ? "9" : "X");

		entra();
		HtmlPage dialogo = clica(abre(acao), "pesquisa:incluir");
		dialogo = preenche(dialogo, campos);
		HtmlPage depois = clica(dialogo, "manutencao:confirmar");
		assertTrue(depois.asNormalizedText(), depois.getElementById("manutencao:mensagens") == null
			|| depois.getElementById("manutencao:mensagens").asNormalizedText().isEmpty());

		HtmlPage pesquisa = pesquisa(valor);
		dialogo = clica(pesquisa, linhaCom(pesquisa, valor) + ":alterar");
		for (Map.Entry<String, String> mostrado : campos.entrySet()) {
			if (mostrado.getKey().startsWith("+")) {
				HtmlElement elemento = dialogo.getHtmlElementById("manutencao:" + mostrado.getKey().substring(1));
				assertEquals(mostrado.getKey(), mostrado.getValue(), elemento instanceof HtmlSelect ? ((HtmlSelect) elemento).getSelectedOptions().get(0).getText()
					: elemento instanceof HtmlCheckBoxInput ? String.valueOf(((HtmlCheckBoxInput) elemento).isChecked()) : elemento.getAttribute("value"));
			}
		}
		dialogo = preenche(dialogo, mapa(campo, alterado));
		clica(dialogo, "manutencao:confirmar");
		HtmlPage alterada = pesquisa(alterado);
		HtmlPage consulta = clica(alterada, linhaCom(alterada, alterado) + ":consultar");
		assertTrue(acao + ": " + consulta.asNormalizedText(), consulta.getElementById("manutencao:voltar") != null);

		cliente.getPage(url("principal.ats"));
		dialogo = clica(abre(acao), "pesquisa:incluir");
		Map<String, String> incompleto = new LinkedHashMap<String, String>(campos);
		incompleto.put(obrigatorio, "");
		dialogo = preenche(dialogo, incompleto);
		HtmlPage erro = clica(dialogo, "manutencao:confirmar");
		assertFalse(erro.asNormalizedText(), erro.getElementById("manutencao:mensagens").asNormalizedText().isEmpty());
	}

	/** Abre a tela de novo pelo menu e pesquisa o texto até achá-lo (o índice é atualizado depois da gravação). */
	private HtmlPage pesquisa(String texto) throws Exception {
		for (int tentativa = 0; ; tentativa++) {
			cliente.getPage(url("principal.ats"));
			HtmlPage pesquisa = abre(acao);
			((HtmlInput) pesquisa.getElementById("pesquisa:filtro")).setValue(texto);
			pesquisa = clica(pesquisa, "pesquisa:pesquisar");
			if (linhaCom(pesquisa, texto) != null) {
				return pesquisa;
			}
			if (tentativa == 10) {
				throw new AssertionError(acao + ": não achou " + texto + " na pesquisa:\n" + pesquisa.asNormalizedText());
			}
			Thread.sleep(1000);
		}
	}

	/** O prefixo do id dos links da linha da tabela que mostra o texto (pesquisa:dados:i). */
	private static String linhaCom(HtmlPage pesquisa, String texto) {
		for (HtmlElement linha : pesquisa.getHtmlElementById("pesquisa:dados").getElementsByTagName("tr")) {
			if (linha.asNormalizedText().contains(texto) && !linha.getElementsByTagName("a").isEmpty()) {
				String id = linha.getElementsByTagName("a").get(0).getId();
				return id.substring(0, id.lastIndexOf(':'));
			}
		}
		return null;
	}

	private static HtmlPage preenche(HtmlPage pagina, Map<String, String> valores) throws Exception {
		for (Map.Entry<String, String> valor : valores.entrySet()) {
			if (valor.getKey().startsWith("!")) {
				pagina = clica(pagina, "manutencao:" + valor.getKey().substring(1));
				continue;
			}
			HtmlElement campo = pagina.getHtmlElementById("manutencao:" + valor.getKey().replace("+", ""));
			if (campo instanceof HtmlCheckBoxInput) {
				((HtmlCheckBoxInput) campo).setChecked(Boolean.parseBoolean(valor.getValue()));
			} else if (campo instanceof HtmlSelect) {
				HtmlSelect combo = (HtmlSelect) campo;
				combo.setSelectedAttribute(combo.getOptionByText(valor.getValue()), true);
			} else if (campo instanceof HtmlTextArea) {
				((HtmlTextArea) campo).setText(valor.getValue());
			} else {
				((HtmlInput) campo).setValue(valor.getValue());
			}
		}
		return pagina;
	}

	private static HtmlPage clica(HtmlPage pagina, String id) throws Exception {
		return pagina.getHtmlElementById(id).click();
	}

	private static Map<String, String> mapa(String campo, String valor) {
		Map<String, String> mapa = new LinkedHashMap<String, String>();
		mapa.put(campo, valor);
		return mapa;
	}
}
