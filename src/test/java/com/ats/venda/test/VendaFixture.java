package com.ats.venda.test;

import com.ats.framework.test.web.WebTestBase;
import com.ats.framework.util.EncryptionUtil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * O que uma venda deixa no banco, já que nenhuma tela desta base faz uma venda: um cliente (com endereço) e dois
 * produtos feitos aqui, um pedido de PDV (tipo 55) faturado hoje na filial 001, com dois itens, sob uma operação de saída que conta
 * como venda, e a nota de saída do pedido, com o seu total; os dois itens são habilitações de telefonia num plano pós-pago, com a rentabilidade de cada item. Colunas obrigatórias que a venda não informa recebem o valor vazio do seu
 * tipo (falso, zero, texto vazio, hoje).
 */
public class VendaFixture {

	public final String sufixo = String.valueOf(System.nanoTime() % 100000000L);

	public final String nomeCliente = "CLIENTE VENDA " + sufixo;

	public final String[] descricaoProduto = { "PRODUTO UM " + sufixo, "PRODUTO DOIS " + sufixo };

	public final String plano = "PLANO " + sufixo;

	public final int codigoPedido = (int) (System.nanoTime() % 900000000L) + 100000;

	public long pedidoId;

	/** Hoje no fuso da aplicação, o do período do mês corrente das telas. */
	private final Date hoje = new Date(System.currentTimeMillis());

	private Connection conexao;

	public VendaFixture cria() throws Exception {
		conexao = WebTestBase.conexao();
		try {
			long filial = numero("select f.id from filial f join pessoa p on p.id = f.id where p.codigo = ?", "001");
			long cliente = insere("tipopessoa");
			insere("fisica", "id", cliente, "cpf", "00000000191");
			long endereco = insere("endereco", "logradouro", "RUA " + sufixo, "numero", "1", "bairro", "CENTRO", "cidade_id",
				insere("cidade", "nome", "CIDADE VENDA " + sufixo, "ativo", true));
			insere("pessoa", "id", cliente, "codigo", sufixo, "nome", nomeCliente, "ativo", true, "tipopessoa_id", cliente, "endereco_id", endereco);
			insere("cliente", "id", cliente);
			long operacao = insere("operacao", "descricao", "VENDA " + sufixo, "ativo", true);
			insere("operacaomovimentacao", "id", operacao);
			insere("operacaosaida", "id", operacao, "consideravendas", true, "consideracomissao", true, "notafiscalajuste", "NAO_UTILIZADO");
			long unidade = insere("unidade", "unidade", "U" + sufixo.substring(sufixo.length() - 5), "descricao", "UNIDADE " + sufixo, "ativo", true, "fatorconversao", 1.0);
			pedidoId = insere("doctopedidodevolucao", "filial_id", filial, "tipopedido", 55, "codigopedido", codigoPedido, "operacao_id",
				operacao, "pessoa_id", cliente, "datapedido", hoje, "faturado", true, "totalitens", 30.0, "totalpedido", 30.0);
			insere("pedido", "id", pedidoId);
			long valores = insere("valornf", "valortotalprodutos", 30.0, "valortotalitens", 30.0, "valortotalnota", 30.0);
			long nota = insere("documentofiscal", "valornf_id", valores, "numero", sufixo, "serie", "1", "especienotafiscal", "NF", "modelonotafiscal", "NF_ELETRONICA", "dataemissao", hoje,
				"filial_id", filial, "pessoa_id", cliente);
			insere("documentosaida", "id", nota, "operacao_id", operacao);
			insere("documentosaida_pedido", "documentosaida_id", nota, "pedido_id", pedidoId);
			long rentabilidade = insere("rentabilidadevenda", "pedido_id", pedidoId, "valorvenda", 30.0);
			long operacaoTelefonia = insere("operacaotelefonia", "descricao", "HABILITACAO " + sufixo, "codigooficial", sufixo,
				"tipooperacao", "HABILITACAO", "ativo", true);
			long planoTelefonia = insere("planotelefonia", "descricao", plano, "codigooficial", sufixo, "tipoplano", "POS", "ativo", true);
			for (int i = 0; i < 2; i++) {
				long unidadeItem = insere("unidadeitem", "unidade_id", unidade, "fatorconversao", 1.0);
				long produto = insere("item", "codigo", (i + 1) + sufixo, "descricao", descricaoProduto[i], "descricaoreduzida",
					descricaoProduto[i], "unidade_id", unidadeItem, "ativo", true);
				insere("produto", "id", produto, "usagrade", false, "usalote", false, "usaserial", false, "controlaestoque", false);
				insere("acabado", "id", produto);
				long grade = insere("relacionamentograde", "produto_id", produto, "descricao", "UNICA", "ativo", true);
				long item = insere("pedidoitem", "pedido_id", pedidoId, "item_id", produto, "grade_id", grade, "sequencia", i + 1, "quantidade", 1.0 + i,
					"quantidadeconvertida", 1.0 + i, "preco", 10.0, "precoconvertido", 10.0, "totalitem", 10.0 + 10 * i,
					"totalitemrateado", 10.0 + 10 * i, "datahorainclusao", new Timestamp(System.currentTimeMillis()));
				insere("pedidoitemtelefonia", "id", item, "pedido_id", pedidoId, "operacaotelefonia_id", operacaoTelefonia,
					"planotelefonia_id", planoTelefonia, "contrato", sufixo + i, "numerotelefone", "11" + sufixo + i, "datavendaoperadora", hoje);
				insere("rentabilidadeitem", "rentabilidadevenda_id", rentabilidade, "item_id", item, "valorliquido", 10.0 + 10 * i);
			}
			return this;
		} finally {
			conexao.close();
		}
	}

	/** Grupo, unidade, perfil de imposto e classificação fiscal de itens ("GRUPO", "UNIDADE", "IMPOSTO" e "9" seguidos do sufixo), sem venda. */
	public VendaFixture criaCadastrosItem() throws Exception {
		conexao = WebTestBase.conexao();
		try {
			insere("grupo", "tipogrupo", "M", "codigo", sufixo.substring(sufixo.length() - 5), "nome", "GRUPO " + sufixo, "ativo", true);
			insere("unidade", "unidade", "U" + sufixo.substring(sufixo.length() - 5), "descricao", "UNIDADE " + sufixo, "ativo", true, "fatorconversao", 1.0);
			insere("impostoproduto", "id", insere("impostoitem", "descricao", "IMPOSTO " + sufixo, "ativo", true));
			insere("classificacaofiscal", "codigoncm", "9" + sufixo, "codnatreceita", sufixo.substring(sufixo.length() - 3));
			return this;
		} finally {
			conexao.close();
		}
	}

	public final String nomeMarca = "MARCA " + sufixo;

	/** A marca nomeMarca, só no primeiro produto. */
	public VendaFixture marca() throws Exception {
		conexao = WebTestBase.conexao();
		try {
			atualiza("update produto set marca_id = ? where id = (select id from item where descricao = ?)",
				insere("marca", "nome", nomeMarca, "ativo", true), descricaoProduto[0]);
			return this;
		} finally {
			conexao.close();
		}
	}

	/** O subgrupo do primeiro produto ("SUBGRUPO" seguido do sufixo) e o seu grupo ("GRUPO SUB"), também o do produto, e o segmento do cliente ("SEGMENTO" seguido do sufixo). */
	public VendaFixture subGrupoESegmento() throws Exception {
		conexao = WebTestBase.conexao();
		try {
			long grupo = insere("grupo", "tipogrupo", "P", "nome", "GRUPO SUB " + sufixo, "codigo", "S" + sufixo.substring(sufixo.length() - 4));
			atualiza("update item set subgrupo_id = ?, grupo_id = ? where descricao = ?", insere("subgrupo", "nome", "SUBGRUPO " + sufixo, "codigo",
				"S" + sufixo.substring(sufixo.length() - 4), "grupo_id", grupo, "ativo", true), grupo, descricaoProduto[0]);
			atualiza("update pessoa set segmento_id = ? where nome = ?", insere("segmento", "nome", "SEGMENTO " + sufixo, "ativo", true), nomeCliente);
			return this;
		} finally {
			conexao.close();
		}
	}

	/** Uma meta por tipo de item, do grupo "GRUPO META" seguido do sufixo (nenhuma tela faz uma meta). */
	public VendaFixture metaItem() throws Exception {
		conexao = WebTestBase.conexao();
		try {
			insere("metageral", "dtype", "MetaGeralItem", "metapara", 2, "periodo", 0, "totalpedidos", 100.0, "grupo_id",
				insere("grupo", "tipogrupo", "P", "nome", "GRUPO META " + sufixo, "codigo", "M" + sufixo.substring(sufixo.length() - 4)));
			return this;
		} finally {
			conexao.close();
		}
	}

	public final String nomeVendedor = "VENDEDOR VENDA " + sufixo;

	/** O vendedor nomeVendedor no pedido (sem o mais de completa()). */
	public VendaFixture vendedor() throws Exception {
		conexao = WebTestBase.conexao();
		try {
			long vendedor = pessoa(nomeVendedor, "colaborador", "1");
			insere("vendedor", "id", vendedor);
			atualiza("update doctopedidodevolucao set vendedor_id = ? where id = ?", vendedor, pedidoId);
			return this;
		} finally {
			conexao.close();
		}
	}

	public final String nomeFornecedor = "FORNECEDOR VENDA " + sufixo;

	public final String cfop = "5" + sufixo.substring(sufixo.length() - 3);

	/** Só o fornecedor nomeFornecedor (código "2" seguido do sufixo), sem venda. */
	public VendaFixture fornecedor() throws Exception {
		conexao = WebTestBase.conexao();
		try {
			pessoa(nomeFornecedor, "fornecedor", "2");
			return this;
		} finally {
			conexao.close();
		}
	}

	/**
	 * Completa a venda com o que leem as consultas de inadimplência, curva ABC de fornecedores, comparativo de
	 * preços, devoluções a fornecedor e apuração do ICMS: o vendedor e o encerramento do pedido, pago com um
	 * documento a receber vencido há dez dias; o telefone do cliente; o grupo, o fornecedor principal e o custo na filial
	 * dos produtos; uma tabela de preço da filial (15,00 e 12,00), a de cada item do pedido; as linhas habilitadas dos itens de telefonia;
	 * um item com CFOP na nota, lançada à mão; e uma devolução de compra ao fornecedor (a nota de entrada devolvida,
	 * o pedido e a nota de saída da devolução).
	 */
	public VendaFixture completa() throws Exception {
		conexao = WebTestBase.conexao();
		try {
			long filial = numero("select filial_id from doctopedidodevolucao where id = ?", pedidoId);
			long cliente = numero("select pessoa_id from doctopedidodevolucao where id = ?", pedidoId);
			long operacao = numero("select operacao_id from doctopedidodevolucao where id = ?", pedidoId);
			long nota = numero("select documentosaida_id from documentosaida_pedido where pedido_id = ?", pedidoId);
			long produto = numero("select min(item_id) from pedidoitem where pedido_id = ?", pedidoId);
			long vendedor = pessoa(nomeVendedor, "colaborador", "1");
			insere("vendedor", "id", vendedor);
			long fornecedor = pessoa(nomeFornecedor, "fornecedor", "2");
			atualiza("update pessoa set telefone_id = ? where id = ?", insere("telefone", "ddd", "11", "fone", sufixo), cliente);
			long grupo = insere("grupo", "tipogrupo", "P", "nome", "GRUPO VENDA " + sufixo, "codigo", sufixo.substring(sufixo.length() - 5));
			atualiza("update item set grupo_id = ?, fornecedorprincipal_id = ? where id in (select item_id from pedidoitem where pedido_id = ?)",
				grupo, fornecedor, pedidoId);
			atualiza("insert into complementoproduto (id, version, estoque, estoquemaximo, estoqueminimo, estoquereservado, precocusto,"
				+ " precocustogerencial, precomedio, relacionamentograde_id, filial_id, produto_id) select nextval('hibernate_sequence'), now(),"
				+ " 0, 0, 0, 0, 6, 6, 6, grade_id, ?, item_id from pedidoitem where pedido_id = ?", filial, pedidoId);
			long tabela = insere("tabelapreco", "descricao", "TABELA V " + sufixo, "descricaoabreviada", "TV" + sufixo, "ativo", true);
			insere("tabelapreco_filial", "tabelapreco_id", tabela, "filiais_id", filial);
			atualiza("insert into tabelaprecoitem (id, version, preco, item_id, tabelapreco_id) select nextval('hibernate_sequence'), now(),"
				+ " 18 - 3 * sequencia, item_id, ? from pedidoitem where pedido_id = ?", tabela, pedidoId);
			atualiza("update pedidoitem p set tabelaprecoitem_id = t.id from tabelaprecoitem t where t.item_id = p.item_id and t.tabelapreco_id = ?"
				+ " and p.pedido_id = ?", tabela, pedidoId);
			long tipoTabela = insere("tipotabelaprecotelefonia", "nome", "TABELA " + sufixo, "ativo", true);
			ResultSet itemTelefonia = WebTestBase.prepara(conexao, "select id, contrato, numerotelefone from pedidoitemtelefonia where pedido_id = ?",
				pedidoId).executeQuery();
			while (itemTelefonia.next()) {
				long habilitado = insere("telefonehabilitado", "contrato_id", insere("contratotelefonia", "contrato", itemTelefonia.getString(2)),
					"tabela_id", tipoTabela, "telefone_id", insere("telefone", "ddd", "11", "fone", itemTelefonia.getString(3).substring(2)));
				atualiza("update pedidoitemtelefonia set telefonehabilitado_id = ? where id = ?", habilitado, itemTelefonia.getLong(1));
			}
			long encerramento = insere("encerramento", "dataencerramento", hoje);
			insere("encerramentopedido", "id", encerramento);
			atualiza("update doctopedidodevolucao set vendedor_id = ?, encerramento_id = ? where id = ?", vendedor, encerramento, pedidoId);
			long forma = insere("formapagamentopedido", "sequencia", 1, "valor", 30.0, "valorbruto", 30.0, "encerramentopedido_id", encerramento);
			long pagamento = insere("pagamento", "data", hoje);
			insere("pagamentopedidoreceber", "id", forma, "pagamento_id", pagamento);
			long documento = insere("documento", "codigodocumento", sufixo, "datavencimento", new Date(hoje.getTime() - 10 * 86400000L),
				"valororiginal", 30.0, "numeroparcelas", 1, "sequencialparcela", 1, "filial_id", filial, "pessoa_id", cliente,
				"tipodocumento_id", insere("tipodocumento", "descricao", "DUPLICATA"), "numdocorig_id", insere("numdocorig", "pagamento_id", pagamento));
			insere("documentoreceber", "id", documento);
			long cfopId = insere("cfop", "cfop", cfop, "descricao", "CFOP " + sufixo, "es", "SAIDA", "procedenciadestino", "NAMESMAUF", "ativo", true);
			insere("itemnota", "nota_id", nota, "item_id", produto, "cfop_id", cfopId, "unidade_id", numero("select unidade_id from item where id = ?", produto),
				"sequencia", 1, "quantidade", 1.0, "preco", 10.0, "totalitem", 10.0, "basevaloricm", 10.0);
			atualiza("update documentosaida set notamanual = true, datasaida = ? where id = ?", hoje, nota);
			long devolucao = insere("devolucaocompra", "excluido", false);
			long entrada = nota("E", filial, fornecedor);
			insere("documentoentrada", "id", entrada, "dataentrada", hoje);
			insere("devolucaocompra_documentoentrada", "devolucaocompra_id", devolucao, "documentosentrada_id", entrada);
			long pedidoDevolucao = insere("doctopedidodevolucao", "filial_id", filial, "tipopedido", 51, "codigopedido", codigoPedido + 1, "operacao_id",
				operacao, "pessoa_id", fornecedor, "datapedido", hoje, "faturado", true, "totalitens", 10.0, "totalpedido", 10.0);
			insere("digitacaoemissaonf", "id", pedidoDevolucao, "tiponota", "DEVOLUCAO_COMPRA", "devolucaocompra_id", devolucao);
			long saida = nota("D", filial, fornecedor);
			insere("documentosaida", "id", saida, "operacao_id", operacao);
			insere("documentosaida_pedido", "documentosaida_id", saida, "pedido_id", pedidoDevolucao);
			return this;
		} finally {
			conexao.close();
		}
	}

	/**
	 * Depois de {@link #completa()}: uma nota de entrada de mercadoria do
	 * fornecedor (que recebe um endereço), série "M", sob uma operação de entrada que gera os livros fiscais, com um item, o primeiro produto
	 * (2 x 7,50), CFOP de entrada e CST 000; devolve o id da nota.
	 */
	public long notaEntrada() throws Exception {
		conexao = WebTestBase.conexao();
		try {
			long produto = numero("select min(item_id) from pedidoitem where pedido_id = ?", pedidoId);
			long nota = nota("M", numero("select filial_id from doctopedidodevolucao where id = ?", pedidoId),
				numero("select id from pessoa where nome = ?", nomeFornecedor));
			long operacao = insere("operacao", "descricao", "ENTRADA " + sufixo, "ativo", true);
			insere("operacaomovimentacao", "id", operacao, "geralivros", true);
			insere("operacaoentrada", "id", operacao, "notafiscalajuste", "NAO_UTILIZADO");
			insere("documentoentrada", "id", nota, "dataentrada", hoje, "operacao_id", operacao);
			// o endereço do fornecedor, numa cidade da tabela do IBGE de um estado do teste
			List<String> municipios = Files.readAllLines(Paths.get("src/main/resources/com/ats/basico/model/pojo/auxiliar/resource/municipioIBGE.txt"),
				StandardCharsets.ISO_8859_1);
			long pais = insere("pais", "nome", "PAIS " + sufixo, "codigooficial", 1058, "ativo", true);
			long estado = insere("estado", "pais_id", pais, "nome", "ESTADO " + sufixo, "uf", "" + (char) ('A' + codigoPedido % 26)
				+ (char) ('A' + codigoPedido / 26 % 26), "ativo", true);
			long cidade = insere("cidade", "nome", "CIDADE ENTRADA " + sufixo, "codigoibge",
				Integer.valueOf(municipios.get(1 + codigoPedido % (municipios.size() - 1)).split("\\|")[0]), "estado_id", estado, "pais_id", pais, "ativo", true);
			atualiza("update pessoa set endereco_id = ? where nome = ?", insere("endereco", "logradouro", "RUA " + sufixo, "numero", "2",
				"bairro", "CENTRO", "cidade_id", cidade), nomeFornecedor);
			insere("notaentradamercadoria", "id", nota);
			long cfopEntrada = insere("cfop", "cfop", "1" + cfop.substring(1), "descricao", "CFOP ENTRADA " + sufixo, "es", "ENTRADA",
				"procedenciadestino", "NAMESMAUF", "ativo", true);
			long cst = insere("cst", "id", insere("codigosituacao", "ativo", true, "isentooutrasicms", "OUTRAS", "isentooutrasipi", "OUTRAS"),
				"codigocst", "000");
			insere("itemnota", "nota_id", nota, "item_id", produto, "cfop_id", cfopEntrada, "cst_id", cst,
				"unidade_id", numero("select unidade_id from item where id = ?", produto), "sequencia", 1, "quantidade", 2.0, "preco", 7.5,
				"totalitem", 15.0);
			return nota;
		} finally {
			conexao.close();
		}
	}

	/**
	 * Depois de {@link #completa()}: uma compra do segundo produto (a sua grade) ao fornecedor, uma nota de entrada de
	 * mercadoria de há tantos dias (série "C" e os dias) com um item a este preço e um CFOP de entrada.
	 */
	public VendaFixture compra(int dias, double preco) throws Exception {
		conexao = WebTestBase.conexao();
		try {
			long nota = nota("C" + dias, numero("select filial_id from doctopedidodevolucao where id = ?", pedidoId),
				numero("select id from pessoa where nome = ?", nomeFornecedor));
			insere("documentoentrada", "id", nota, "dataentrada", new Date(hoje.getTime() - dias * 86400000L));
			insere("notaentradamercadoria", "id", nota);
			ResultSet item = WebTestBase.prepara(conexao, "select p.item_id, p.grade_id, i.unidade_id from pedidoitem p join item i on i.id = p.item_id"
				+ " where p.pedido_id = ? and p.sequencia = 2", pedidoId).executeQuery();
			item.next();
			long cfopEntrada = insere("cfop", "cfop", "1" + cfop.substring(1), "descricao", "CFOP COMPRA " + sufixo, "es", "ENTRADA",
				"procedenciadestino", "NAMESMAUF", "ativo", true);
			insere("itemnota", "nota_id", nota, "item_id", item.getLong(1), "grade_id", item.getLong(2), "unidade_id", item.getLong(3), "cfop_id",
				cfopEntrada, "sequencia", 1, "quantidade", 1.0, "preco", preco, "totalitem", preco);
			return this;
		} finally {
			conexao.close();
		}
	}

	/**
	 * Depois de {@link #cria()}: um cupom fiscal do ECF (COO dado) na filial da venda, impresso numa impressora gravada aqui (o
	 * número de série cifrado, como o grava o programa), com um item, o primeiro produto (3 x 4,00), sem encerramento; devolve o id
	 * da filial e o da impressora.
	 */
	public long[] cupom(int coo) throws Exception {
		conexao = WebTestBase.conexao();
		try {
			long filial = numero("select filial_id from doctopedidodevolucao where id = ?", pedidoId);
			long impressora = insere("informacaoimpressoraecf", "filial_id", filial, "marcaecf", "ATS", "modeloecf", "MODELO " + sufixo,
				"serialimpressoraencriptado", EncryptionUtil.encriptaReversivel(sufixo), "tipoecf", "ECF-IF", "numeromaquina", 1);
			long produto = numero("select min(item_id) from pedidoitem where pedido_id = ?", pedidoId);
			long cupom = insere("doctopedidodevolucao", "filial_id", filial, "tipopedido", 55, "codigopedido", codigoPedido + 2, "datapedido", hoje,
				"faturado", true, "totalitens", 12.0, "totalpedido", 12.0);
			insere("cupomfiscal", "id", cupom, "coo", coo, "ccf", coo, "numpdv", 1, "tipocupom", "ECF", "impressora_id", impressora,
				"tabelapreco_id", insere("tabelapreco", "ativo", true), "datahoracupom", new Timestamp(System.currentTimeMillis()));
			insere("pedidoitem", "pedido_id", cupom, "item_id", produto, "sequencia", 1, "quantidade", 3.0, "quantidadeconvertida", 3.0, "preco", 4.0,
				"precoconvertido", 4.0, "totalitem", 12.0, "totalitemrateado", 12.0);
			return new long[] { filial, impressora };
		} finally {
			conexao.close();
		}
	}

	private long pessoa(String nome, String papel, String prefixoCodigo) throws Exception {
		long id = insere("tipopessoa");
		insere("fisica", "id", id, "cpf", "00000000191");
		insere("pessoa", "id", id, "codigo", prefixoCodigo + sufixo, "nome", nome, "ativo", true, "tipopessoa_id", id);
		insere(papel, "id", id);
		return id;
	}

	private long nota(String serie, long filial, long pessoa) throws Exception {
		return insere("documentofiscal", "valornf_id", insere("valornf"), "numero", sufixo, "serie", serie, "especienotafiscal", "NF",
			"modelonotafiscal", "NF_ELETRONICA", "dataemissao", hoje, "filial_id", filial, "pessoa_id", pessoa);
	}

	private void atualiza(String sql, Object... valores) throws Exception {
		WebTestBase.prepara(conexao, sql, valores).executeUpdate();
	}

	private long numero(String sql, Object... valores) throws Exception {
		ResultSet linha = WebTestBase.prepara(conexao, sql, valores).executeQuery();
		linha.next();
		return linha.getLong(1);
	}

	/** Insere a linha com os valores dados (nome, valor, ...) e o vazio do tipo nas outras colunas obrigatórias; devolve o id. */
	private long insere(String tabela, Object... valores) throws Exception {
		Map<String, Object> colunas = new LinkedHashMap<String, Object>();
		for (int i = 0; i < valores.length; i += 2) {
			colunas.put((String) valores[i], valores[i + 1]);
		}
		PreparedStatement obrigatorias = conexao.prepareStatement("select column_name, data_type from information_schema.columns"
			+ " where table_schema = 'public' and table_name = ? and (is_nullable = 'NO' or column_name in ('id', 'version'))");
		obrigatorias.setString(1, tabela);
		ResultSet coluna = obrigatorias.executeQuery();
		List<String> expressoes = new ArrayList<String>();
		while (coluna.next()) {
			String nome = coluna.getString(1);
			String tipo = coluna.getString(2);
			if (colunas.containsKey(nome)) {
				continue;
			}
			colunas.put(nome, null);
			expressoes.add(nome.equals("id") ? "nextval('hibernate_sequence')" : tipo.equals("boolean") ? "false"
				: tipo.startsWith("timestamp") || tipo.equals("date") ? "now()" : tipo.startsWith("time") ? "localtime"
				: tipo.startsWith("character") || tipo.equals("text") ? "''" : "0");
		}
		StringBuilder nomes = new StringBuilder();
		StringBuilder marcas = new StringBuilder();
		int expressao = 0;
		for (Map.Entry<String, Object> par : colunas.entrySet()) {
			nomes.append(nomes.length() > 0 ? ", " : "").append(par.getKey());
			marcas.append(marcas.length() > 0 ? ", " : "").append(par.getValue() != null ? "?" : expressoes.get(expressao++));
		}
		PreparedStatement comando = conexao.prepareStatement("insert into " + tabela + " (" + nomes + ") values (" + marcas + ")"
			+ (colunas.containsKey("id") ? " returning id" : ""));
		int i = 1;
		for (Object valor : colunas.values()) {
			if (valor != null) {
				comando.setObject(i++, valor);
			}
		}
		if (!colunas.containsKey("id")) {
			comando.executeUpdate();
			return 0;
		}
		ResultSet id = comando.executeQuery();
		id.next();
		return id.getLong(1);
	}
}
