package com.ats.ordemservico.view.test;

import static org.junit.Assert.assertTrue;

import com.ats.basico.view.test.FichaCadastralWebTest;
import com.ats.estoque.view.test.ProdutosWebTestBase;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;

/**
 * A ordem de serviço de veículo que os testes do módulo partilham, feita uma vez pelas telas: dois produtos acabados (com o
 * imposto, o grupo, a unidade, a tabela de preço padrão e a classificação fiscal que pedem) com estoque dado por um
 * documento de acerto, o cliente, o vendedor, o mecânico, o veículo (com marca, categoria e modelo) e a operação de saída
 * posta nos parâmetros da OS, que pedem o km e o nível do tanque; a OS, de revisão, leva os dois produtos, é achada na lista e
 * alterada.
 */
public abstract class OrdemServicoWebTestBase extends ProdutosWebTestBase {

	protected static final String N = String.valueOf(10000 + System.currentTimeMillis() % 90000);

	protected static final String HOJE = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

	/** Os códigos dos dois produtos da OS, depois de ordemServico(). */
	protected static String[] codigos;

	/** Inclui (uma vez) a OS pela sua tela, com o que ela pede; o diálogo sem dados dá a mensagem da regra. */
	protected void ordemServico() throws Exception {
		entra();
		if (codigos != null) {
			return;
		}
		String[] novos = doisProdutos(N, "OS", "03", "PRODUTO OS", null);
		incluiComItens("cadastroDocumentoAcertoEstoque", novos, "documento=ACERTOOS" + N, "tipoMovEstoque=ENTRADA_ES", "item_precoCusto=3",
			"item_quantidade=5");
		assertTrue(inclui("cadastroVendedor", "nome=VENDEDOR OS" + N, "cpf=" + FichaCadastralWebTest.cpf(N + "0012")).isEmpty());
		assertTrue(inclui("cadastroProfissional", "nome=MECANICO OS" + N, "cpf=" + FichaCadastralWebTest.cpf(N + "0022"), "conferente=true", "filiais:0=true").isEmpty());
		inclui("cadastroPais", "nome=PAIS OS" + N);
		inclui("cadastroEstado", "nome=ESTADO OS" + N, "uf=O" + (char) ('A' + N.charAt(4) - '0'), "pais=PAIS OS" + N);
		HtmlPage cidade = abre("cadastroCidade").getHtmlElementById("pesquisa:incluir").click();
		preencheFormulario(cidade, "manutencao:", "nome=CIDADE OS" + N, "codigoIBGE=12" + N, "pais=PAIS OS" + N);
		cidade = cidade.getHtmlElementById("manutencao:estados").click();
		preencheFormulario(cidade, "manutencao:", "estado=ESTADO OS" + N);
		cidade.getHtmlElementById("manutencao:confirmar").click();
		assertTrue(inclui("cadastroCliente", "nome=CLIENTE OS" + N, "cpf=" + FichaCadastralWebTest.cpf(N + "0032"), "cep=" + N + "001", "cidade=CIDADE OS" + N,
			"logradouro=RUA OS" + N, "numero=1", "bairro=CENTRO", "email=os" + N + "@exemplo.com.br").isEmpty());
		inclui("cadastroMarca", "nome=MARCA OS" + N, "ativo=true");
		inclui("cadastroCategoria", "nome=CATEGORIA OS" + N, "ativo=true");
		inclui("cadastroModelo", "nome=MODELO OS" + N, "ativo=true", "marca=MARCA OS" + N, "categoria=CATEGORIA OS" + N);
		assertTrue(inclui("cadastroVeiculo", "placa=O" + N, "modelo=MODELO OS" + N, "anoFabricacao=2015", "anoModelo=2015", "ativo=true").isEmpty());
		assertTrue(inclui("cadastroOperacaoSaida", "descricao=OPERACAO OS" + N, "ativo=true").isEmpty());
		configura("parametroOrdemServico", "configuracao:", "tipoOrdemServico=VEICULO", "obgCamposKmTanque=true",
			"opSdNaoBxEstoqueNaoGeraFinc=OPERACAO OS" + N, "opSdBxEstoqueNaoGeraFinanc=OPERACAO OS" + N, "opSdBxEstoqueGeraFinanc=OPERACAO OS" + N);
		incluiOrdemServico(novos, "CLIENTE OS" + N);
		HtmlPage dialogo = alteraDaLista();
		assertTrue(dialogo.asNormalizedText(), dialogo.getHtmlElementById("manutencao:itens").asNormalizedText().contains(novos[1]));
		preencheFormulario(dialogo, "manutencao:", "nomeMotorista=OUTRO " + N);
		dialogo = dialogo.getHtmlElementById("manutencao:confirmar").click();
		assertTrue(dialogo.asNormalizedText(), dialogo.getElementById("manutencao:mensagens") == null
			|| dialogo.getHtmlElementById("manutencao:mensagens").asNormalizedText().isEmpty());
		dialogo = alteraDaLista();
		assertTrue(dialogo.asNormalizedText(), dialogo.getHtmlElementById("manutencao:nomeMotorista").getAttribute("value").equals("OUTRO " + N));
		codigos = novos;
	}

	/** Inclui pela tela a OS de revisão do cliente, com os dois produtos. */
	protected void incluiOrdemServico(String[] produtos, String cliente) throws Exception {
		incluiComItens("cadastroOrdemServico", produtos, "pessoa=" + cliente, "vendedor=VENDEDOR OS" + N, "mecanico=MECANICO OS" + N,
			"veiculo=O" + N, "tipoOrdemServico=REVISAO", "status=ABERTO", "nomeMotorista=MOTORISTA " + N, "tipoVeiculo=CARRO",
			"dataPrevisaoEntrega=" + new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() + 172800000L)),
			"horaPedido=08:00", "horaPrevisaoEntrega=18:00", "kmAtual=12000", "kmMediaMensal=1000", "nivelTanqueCombustivel=MEIO", "item_preco=10");
	}

	/** Abre pela lista o diálogo de alteração da OS do cliente do teste. */
	protected HtmlPage alteraDaLista() throws Exception {
		return alteraDaLista("CLIENTE OS" + N);
	}

	/** Abre pela lista o diálogo de alteração da OS do cliente. */
	protected HtmlPage alteraDaLista(String nomeCliente) throws Exception {
		cliente.getPage(url("principal.ats"));
		HtmlPage lista = abre("cadastroOrdemServico").getHtmlElementById("consulta:pesquisar").click();
		for (HtmlElement linha : lista.getHtmlElementById("consulta:dados").getElementsByTagName("tr")) {
			if (linha.asNormalizedText().contains(nomeCliente)) {
				for (HtmlElement link : linha.getElementsByTagName("a")) {
					if (link.getId().endsWith(":alterar")) {
						return link.click();
					}
				}
			}
		}
		throw new AssertionError("Sem a OS do " + nomeCliente + ": " + lista.asNormalizedText());
	}

	/** Sem itens nem dados (a OS sem o vendedor), a mensagem da regra; com os campos e os dois produtos (um a um), incluído sem mensagem. */
	private void incluiComItens(String acao, String[] produtos, String... campos) throws Exception {
		cliente.getPage(url("principal.ats"));
		HtmlPage pagina = abre(acao).getHtmlElementById("consulta:incluir").click();
		if (pagina.getElementById("manutencao:vendedor") != null) {
			preencheFormulario(pagina, "manutencao:", Arrays.copyOfRange(campos, 0, 1));
			preencheFormulario(pagina, "manutencao:", Arrays.copyOfRange(campos, 2, campos.length));
		}
		pagina = pagina.getHtmlElementById("manutencao:confirmar").click();
		assertTrue(pagina.asNormalizedText(), pagina.getHtmlElementById("manutencao:mensagens").asNormalizedText().contains("é obrigatório"));
		for (String codigo : produtos) {
			preencheFormulario(pagina, "manutencao:", "item_item=" + codigo, "item_grade=" + codigo + " PADRÃO", "item_quantidade=2");
			preencheFormulario(pagina, "manutencao:", campos);
			pagina = pagina.getHtmlElementById("manutencao:incluirItem").click();
		}
		assertTrue(pagina.asNormalizedText(), pagina.getHtmlElementById("manutencao:itens").asNormalizedText().contains(produtos[1]));
		preencheFormulario(pagina, "manutencao:", campos);
		pagina = pagina.getHtmlElementById("manutencao:confirmar").click();
		assertTrue(pagina.asNormalizedText(), pagina.getElementById("manutencao:mensagens") == null
			|| pagina.getHtmlElementById("manutencao:mensagens").asNormalizedText().isEmpty());
	}
}
