package com.ats.venda.test;

import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * O que uma venda deixa no banco, já que nenhuma tela desta base faz uma venda: um cliente e dois produtos feitos
 * aqui, um pedido de PDV (tipo 55) faturado hoje na filial 001, com dois itens, sob uma operação de saída que conta
 * como venda, e a nota de saída do pedido; os dois itens são habilitações de telefonia num plano pós-pago, com a rentabilidade de cada item. Colunas obrigatórias que a venda não informa recebem o valor vazio do seu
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
		conexao = DriverManager.getConnection(System.getProperty("ats.db.url", "jdbc:postgresql://localhost:5432/ats"), "ats", "ats");
		try {
			long filial = numero("select f.id from filial f join pessoa p on p.id = f.id where p.codigo = ?", "001");
			long cliente = insere("tipopessoa");
			insere("fisica", "id", cliente, "cpf", "00000000191");
			insere("pessoa", "id", cliente, "codigo", sufixo, "nome", nomeCliente, "ativo", true, "tipopessoa_id", cliente);
			insere("cliente", "id", cliente);
			long operacao = insere("operacao", "descricao", "VENDA " + sufixo, "ativo", true);
			insere("operacaomovimentacao", "id", operacao);
			insere("operacaosaida", "id", operacao, "consideravendas", true, "consideracomissao", true, "notafiscalajuste", "NAO_UTILIZADO");
			long unidade = insere("unidade", "unidade", "U" + sufixo.substring(sufixo.length() - 5), "ativo", true);
			pedidoId = insere("doctopedidodevolucao", "filial_id", filial, "tipopedido", 55, "codigopedido", codigoPedido, "operacao_id",
				operacao, "pessoa_id", cliente, "datapedido", hoje, "faturado", true, "totalitens", 30.0, "totalpedido", 30.0);
			insere("pedido", "id", pedidoId);
			long valores = insere("valornf");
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
		conexao = DriverManager.getConnection(System.getProperty("ats.db.url", "jdbc:postgresql://localhost:5432/ats"), "ats", "ats");
		try {
			insere("grupo", "tipogrupo", "M", "codigo", sufixo.substring(sufixo.length() - 5), "nome", "GRUPO " + sufixo, "ativo", true);
			insere("unidade", "unidade", "U" + sufixo.substring(sufixo.length() - 5), "descricao", "UNIDADE " + sufixo, "ativo", true);
			insere("impostoproduto", "id", insere("impostoitem", "descricao", "IMPOSTO " + sufixo, "ativo", true));
			insere("classificacaofiscal", "codigoncm", "9" + sufixo, "codnatreceita", sufixo.substring(sufixo.length() - 3));
			return this;
		} finally {
			conexao.close();
		}
	}

	private long numero(String sql, Object... valores) throws Exception {
		PreparedStatement comando = conexao.prepareStatement(sql);
		for (int i = 0; i < valores.length; i++) {
			comando.setObject(i + 1, valores[i]);
		}
		ResultSet linha = comando.executeQuery();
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
