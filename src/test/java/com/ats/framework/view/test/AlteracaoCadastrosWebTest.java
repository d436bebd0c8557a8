/*
 * Exercises the edit dialogs of several registration screens end to end through HtmlUnit. Rows
 * that a screen cannot create by itself (country, state, city, CNAE, cash accounts, an operator
 * user) are inserted by JDBC using ids from hibernate_sequence. The test then creates or finds a
 * record, opens it from its list row's Alterar link, and changes fields. It checks either the
 * rule's message or that the change saved and shows on reopening or in the list. The suffix n
 * keeps each run's names unique, and pesquisa polls the list because a saved record can appear
 * there later.
 */
package com.ats.framework.view.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ats.estoque.view.test.ProdutosWebTestBase;
import com.ats.venda.test.VendaFixture;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;

import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/**
 * A alteração, pelo diálogo aberto da lista, de registros cujas regras leem associações preguiçosas do
 * registro (carregado na requisição que abriu o diálogo e mantido no escopo da view): os sócios da ficha
 * de um cliente pessoa jurídica, as parcelas de uma condição de pagamento, o usuário da abertura de um
 * fechamento de caixa, o CST de um perfil de imposto de produto (comparado pelo JSF no combo), o produto e a
 * cópia gravada de um acerto de estoque, os pedidos de uma nota de saída, um acerto geral de inventário de partes. Cada
 * alteração grava e a lista mostra o valor novo; uma que quebra a regra dá a sua mensagem.
 */
public class AlteracaoCadastrosWebTest extends ProdutosWebTestBase {

	/**
	 * Unique per test instance: nanoTime reduced modulo 100000000, so at most 8 digits, appended
	 * to names and codes and sliced for shorter codes, CEPs and account numbers.
	 */
	private final String n = String.valueOf(System.nanoTime() % 100000000L);

	@Test
	public void alteraClientePessoaJuridica() throws Exception {
		Connection conexao = conecta();
		try {
			// A private country, state and city make "CIDADE PJ n" a unique option for the city
			// field filled below.
			long pais = id(conexao), estado = id(conexao);
			executa(conexao, "insert into pais (id, version, ativo, nome) values (?, now(), true, ?)", pais, "PAIS PJ " + n);
			// The UF is two letters derived from n: for n = 12345678, 12345678 % 26 = 20 gives 'U'
			// and 12345678 / 26 = 474833, % 26 = 21, gives 'V', so "UV".
			executa(conexao, "insert into estado (id, version, ativo, nome, uf, pais_id) values (?, now(), true, ?, ?, ?)", estado, "ESTADO PJ " + n,
				"" + (char) ('A' + Long.parseLong(n) % 26) + (char) ('A' + Long.parseLong(n) / 26 % 26), pais);
			executa(conexao, "insert into cidade (id, version, ativo, nome, estado_id, pais_id) values (?, now(), true, ?, ?, ?)", id(conexao), "CIDADE PJ " + n, estado, pais);
		} finally {
			conexao.close();
		}
		entra();
		HtmlPage dialogo = clica(abre("cadastroCliente"), "pesquisa:incluir");
		// The CNPJ base is n zero-padded to 8 digits plus branch "0001", 12 digits in all, and
		// cnpj appends the two check digits; the CEP is the first five digits of n followed by
		// "000".
		preencheFormulario(dialogo, "manutencao:", "nome=CLIENTE PJ " + n, "tipoPessoa=Jurídica", "cnpj=" + cnpj(String.format("%08d", Long.parseLong(n)) + "0001"),
			"cep=" + n.substring(0, 5) + "000", "cidade=CIDADE PJ " + n, "logradouro=RUA " + n, "numero=1", "bairro=CENTRO", "email=pj" + n + "@exemplo.com.br");
		semErro(clica(dialogo, "manutencao:confirmar"));
		altera("cadastroCliente", "pesquisa:", "CLIENTE PJ " + n, "nome=CLIENTE PJ ALTERADO " + n);
	}

	/**
	 * A filial 001 da carga, no Simples Nacional: sem o regime especial de tributação municipal, a mensagem da regra; com ele e a
	 * alíquota do crédito aproveitado, grava, e o Alterar da lista os mostra. Os campos da filial voltam ao fim (os outros testes a usam).
	 */
	@Test
	public void alteraFilialSimplesNacional() throws Exception {
		// Both WHERE suffixes select the row of branch code 001 (its filial row and its address
		// row), and the finally block uses them to restore that branch.
		String filial = " where id = (select id from pessoa where codigo = '001' and id in (select id from filial))";
		String endereco = " where id = (select endereco_id from pessoa where codigo = '001' and id in (select id from filial))";
		Connection conexao = conecta();
		// Reads the branch's original tax regime, CNAE, CEP and city before changing anything, so
		// the finally block can put them back. next() positions the cursor on the single row.
		ResultSet antes = prepara(conexao, "select f.regimetributario, f.cnae_id, e.cep_id, e.cidade_id from filial f, endereco e"
			+ " where f.id = (select id from pessoa where codigo = '001' and id in (select id from filial)) and e.id = (select endereco_id from pessoa where id = f.id)").executeQuery();
		antes.next();
		try {
			long pais = id(conexao), estado = id(conexao);
			executa(conexao, "insert into pais (id, version, ativo, nome) values (?, now(), true, ?)", pais, "PAIS SN " + n);
			executa(conexao, "insert into estado (id, version, ativo, nome, uf, pais_id) values (?, now(), true, ?, ?, ?)", estado, "ESTADO SN " + n,
				"" + (char) ('A' + Long.parseLong(n) / 7 % 26) + (char) ('A' + Long.parseLong(n) / 3 % 26), pais);
			executa(conexao, "insert into cidade (id, version, ativo, nome, estado_id, pais_id) values (?, now(), true, ?, ?, ?)", id(conexao), "CIDADE SN " + n, estado, pais);
			executa(conexao, "insert into cnae (id, version, ativo, codigocnae, descricao) values (?, now(), true, ?, ?)", id(conexao), n, "CNAE SN " + n);
			// The special municipal regime is left empty on purpose so the first confirm fails
			// with its rule message.
			String[] campos = { "regimeTributario=Simples Nacional", "cnae=CNAE SN " + n, "cep=" + n.substring(0, 5) + "000", "cidade=CIDADE SN " + n,
				"email=sn" + n + "@exemplo.com.br", "servidorEnvio=localhost", "porta=25", "usuarioEmail=sn" + n, "senhaEmail=" + n,
				"aproveitaCredito=true", "aliquotaCredito=2.5", "regimeEspecTribut=" };
			HtmlPage dialogo = alteraDaLista("cadastroFilial", "pesquisa:", "Loja Exemplo");
			preencheFormulario(dialogo, "manutencao:", campos);
			dialogo = clica(dialogo, "manutencao:confirmar");
			assertTrue(dialogo.asNormalizedText(), dialogo.asNormalizedText().contains("Regime especial de tributação municipal"));
			// The second attempt supplies the regime and fills the mail password again before
			// confirming.
			preencheFormulario(dialogo, "manutencao:", "regimeEspecTribut=ME_EPP_SIMPLES_N", "senhaEmail=" + n);
			semErro(clica(dialogo, "manutencao:confirmar"));
			dialogo = alteraDaLista("cadastroFilial", "pesquisa:", "Loja Exemplo");
			// Reopening checks the stored values: the selected option's text is the enum name, and
			// the rate is shown with two decimals (2.5 becomes "2.50").
			assertEquals("ME_EPP_SIMPLES_N", ((HtmlSelect) dialogo.getElementById("manutencao:regimeEspecTribut")).getSelectedOptions().get(0).getText());
			assertTrue(((HtmlCheckBoxInput) dialogo.getElementById("manutencao:aproveitaCredito")).isChecked());
			assertEquals("2.50", dialogo.getElementById("manutencao:aliquotaCredito").getAttribute("value"));
		} finally {
			// Restores the regime and CNAE read earlier and sets the three Simples fields to null
			// rather than to captured values. It runs even when an assertion failed, before the
			// connection is closed.
			executa(conexao, "update filial set regimetributario = ?, regimeespectribut = null, aproveitacredito = null, aliquotacredito = null, cnae_id = ?" + filial,
				antes.getString(1), antes.getObject(2));
			executa(conexao, "update endereco set cep_id = ?, cidade_id = ?" + endereco, antes.getObject(3), antes.getObject(4));
			conexao.close();
		}
	}

	/** Pesquisa o registro na lista da tela e abre-o pelo seu Alterar. */
	private HtmlPage alteraDaLista(String tela, String lista, String valor) throws Exception {
		// Takes the first table row with a cell containing valor and clicks its Alterar link.
		// pesquisa has already waited until such a link exists, so the cast target is not null.
		return ((HtmlAnchor) pesquisa(tela, lista, valor).getFirstByXPath("//tr[td[contains(., '" + valor + "')]]//a[text()='Alterar']")).click();
	}

	@Test
	public void alteraCondicaoPagamento() throws Exception {
		entra();
		HtmlPage dialogo = clica(abre("cadastroCondicaoPagamento"), "consulta:incluir");
		// The code is the first four digits of n; two installments make this a term condition.
		preencheFormulario(dialogo, "manutencao:", "codigo=" + n.substring(0, 4), "descricao=30/60 " + n, "tipoPrazoCondPag=A_PRAZO",
			"tipoCondicao=RECEBER", "numeroParcelas=2", "ativo=true");
		semErro(clica(dialogo, "manutencao:confirmar"));
		// sem a descrição, a mensagem da regra; com ela, a alteração grava
		HtmlPage alteracao = ((HtmlAnchor) pesquisa("cadastroCondicaoPagamento", "consulta:", "30/60 " + n)
			.getFirstByXPath("//tr[td[contains(., '30/60 " + n + "')]]//a[text()='Alterar']")).click();
		// Clearing the description must be rejected with the required-field message before the
		// real change is saved.
		preencheFormulario(alteracao, "manutencao:", "descricao=");
		alteracao = clica(alteracao, "manutencao:confirmar");
		assertTrue(alteracao.asNormalizedText(), alteracao.asNormalizedText().contains("O preenchimento do campo descrição é obrigatório."));
		preencheFormulario(alteracao, "manutencao:", "descricao=30/60 ALTERADA " + n);
		semErro(clica(alteracao, "manutencao:confirmar"));
		HtmlPage lista = pesquisa("cadastroCondicaoPagamento", "consulta:", "30/60 ALTERADA " + n);
		assertTrue(lista.asNormalizedText(), lista.asNormalizedText().contains("30/60 ALTERADA " + n));
	}

	@Test
	public void condicaoLeasingComClienteCarenciaEParcelas() throws Exception {
		entra();
		HtmlPage dialogo = clica(abre("cadastroCondicaoPagamento"), "consulta:incluir");
		preencheFormulario(dialogo, "manutencao:", "codigo=" + n.substring(1, 5), "descricao=LEASING " + n, "tipoPrazoCondPag=LEASING",
			"tipoCondicao=RECEBER", "carencia=5", "ativo=true");
		// The first confirm omits the customer, so the leasing rule's message appears; the dialog
		// keeps the other values for the next steps.
		dialogo = clica(dialogo, "manutencao:confirmar");
		assertTrue(dialogo.asNormalizedText(), dialogo.asNormalizedText().contains("o preenchimento do campo Cliente/Banco é obrigatório."));
		// as parcelas manuais (prazo e percentual) entram na tabela do diálogo
		for (String[] parcela : new String[][] { { "30", "40" }, { "60", "60" } }) {
			// Each pass fills the manual installment's days and percentage and adds it, giving 30
			// days at 40% and 60 days at 60%.
			preencheFormulario(dialogo, "manutencao:", "parcela_dias=" + parcela[0], "parcela_percentual=" + parcela[1]);
			dialogo = clica(dialogo, "manutencao:incluirParcela");
		}
		preencheFormulario(dialogo, "manutencao:", "cliente=Empresa Exemplo Ltda");
		semErro(clica(dialogo, "manutencao:confirmar"));
		HtmlPage alteracao = ((HtmlAnchor) pesquisa("cadastroCondicaoPagamento", "consulta:", "LEASING " + n)
			.getFirstByXPath("//tr[td[contains(., 'LEASING " + n + "')]]//a[text()='Alterar']")).click();
		assertEquals("Empresa Exemplo Ltda", ((HtmlSelect) alteracao.getElementById("manutencao:cliente")).getSelectedOptions().get(0).getText());
		assertEquals("5", ((HtmlInput) alteracao.getElementById("manutencao:carencia")).getValue());
		// The regex deletes everything up to the newline that precedes the first row "1\t" (the
		// header lines), so only the two installment rows with their sequence, days, percentage
		// and Excluir link are compared.
		assertEquals("1\t30\t40.0\tExcluir\n2\t60\t60.0\tExcluir", ((HtmlElement) alteracao.getElementById("manutencao:parcelas")).asNormalizedText()
			.replaceAll("(?s).*?\n(?=1\t)", ""));
		preencheFormulario(alteracao, "manutencao:", "carencia=10");
		semErro(clica(alteracao, "manutencao:confirmar"));
	}

	@Test
	public void operacaoSaidaSomaOsImpostosAoTotal() throws Exception {
		entra();
		HtmlPage dialogo = clica(abre("cadastroOperacaoSaida"), "consulta:incluir");
		preencheFormulario(dialogo, "manutencao:", "descricao=SOMA " + n, "ativo=true", "calcTotal_icms=true", "calcTotal_pis=true");
		semErro(clica(dialogo, "manutencao:confirmar"));
		HtmlPage alteracao = ((HtmlAnchor) pesquisa("cadastroOperacaoSaida", "consulta:", "SOMA " + n)
			.getFirstByXPath("//tr[td[contains(., 'SOMA " + n + "')]]//a[text()='Alterar']")).click();
		// The checkbox state must round-trip: ICMS and PIS checked, COFINS not.
		assertTrue(((HtmlCheckBoxInput) alteracao.getElementById("manutencao:calcTotal_icms")).isChecked()
			&& ((HtmlCheckBoxInput) alteracao.getElementById("manutencao:calcTotal_pis")).isChecked()
			&& !((HtmlCheckBoxInput) alteracao.getElementById("manutencao:calcTotal_cofins")).isChecked());
		preencheFormulario(alteracao, "manutencao:", "calcTotal_pis=false", "calcTotal_cofins=true");
		semErro(clica(alteracao, "manutencao:confirmar"));
		alteracao = ((HtmlAnchor) pesquisa("cadastroOperacaoSaida", "consulta:", "SOMA " + n)
			.getFirstByXPath("//tr[td[contains(., 'SOMA " + n + "')]]//a[text()='Alterar']")).click();
		assertTrue(!((HtmlCheckBoxInput) alteracao.getElementById("manutencao:calcTotal_pis")).isChecked()
			&& ((HtmlCheckBoxInput) alteracao.getElementById("manutencao:calcTotal_cofins")).isChecked());
	}

	@Test
	public void alteraPerfilImpostoProduto() throws Exception {
		entra();
		// A CST 000 must exist first because the tax profile's cst field selects it by that code.
		inclui("cadastroCst", "codigoCST=000", "isentoOutrasICMS=Isento", "isentoOutrasIPI=Isento", "ativo=true");
		// inclui returns an empty string here when the insert succeeded.
		assertEquals("", inclui("cadastroImpostoProduto", "descricao=IMPOSTO A" + n, "situacaoTributaria=Tributado", "cst=000",
			"basePerc=100", "aliquota=17", "lucroSubstTribEntrada=0", "ativo=true"));
		altera("cadastroImpostoProduto", "pesquisa:", "IMPOSTO A" + n, "descricao=IMPOSTO B" + n, "aliquota=18");
	}

	@Test
	public void alteraFechamentoCaixa() throws Exception {
		// os parâmetros financeiros do pedido, os de abertura e os de fechamento pelas suas telas, como em CicloCaixaWebTest
		Connection conexao = conecta();
		try {
			// Five fresh ids: the operator user, the two sub-cashes (till and treasury) and the
			// debit and credit accounts.
			long operador = id(conexao), caixa = id(conexao), tesouraria = id(conexao), debito = id(conexao), credito = id(conexao);
			// The acesso row and the usuario row share the same id.
			executa(conexao, "insert into acesso (id, version) values (?, now())", operador);
			executa(conexao, "insert into usuario (id, login, nome, senha, possuiacessodashboard, operadorcaixa, bloqueado) values (?, ?, ?, '', false, true, false)",
				operador, "OF" + n, "OPERADOR F" + n);
			executa(conexao, "insert into subcaixa (id, version, descricao) values (?, now(), ?), (?, now(), ?)", caixa, "CXF " + n, tesouraria, "TESF " + n);
			// grupo is "4" plus the last two digits of n. The level 1 account "4" and the level 2
			// group are inserted only if missing, since the ON CONFLICT clause on contacaixa skips
			// existing codes.
			String grupo = "4" + n.substring(n.length() - 2);
			executa(conexao, "insert into contacaixa (id, version, ativo, contacaixa, debitocredito, descricao, efetivo, nivel) select nextval('hibernate_sequence'),"
				+ " now(), true, c, 'D', 'GRUPO ' || c, false, case when length(c) = 1 then 1 else 2 end from (values ('4'), (?)) g(c) on conflict (contacaixa) do nothing", grupo);
			// The level 3 accounts are grupo + "2" or "3" + three digits of n. For n = 12345678,
			// grupo is "478", the debit is "4782456" and the credit "4783456".
			executa(conexao, "insert into contacaixa (id, version, ativo, contacaixa, debitocredito, descricao, efetivo, nivel) values (?, now(), true, ?, 'D', ?, true, 3),"
				+ " (?, now(), true, ?, 'C', ?, true, 3)", debito, grupo + "2" + n.substring(n.length() - 5, n.length() - 2), "DEBITO F" + n,
				credito, grupo + "3" + n.substring(n.length() - 5, n.length() - 2), "CREDITO F" + n);
			HtmlPage dialogo = parametrosFinanceiros(true);
			assertTrue(dialogo.asNormalizedText(), !dialogo.asNormalizedText().contains("Erro"));
			entra();
			dialogo = abre("parametroAberturaCaixaConfiguracao");
			preencheFormulario(dialogo, "form:", "subCaixaTesouraria=TESF " + n, "contaDebitoSuprimento=DEBITO F" + n, "contaCreditoSuprimento=CREDITO F" + n);
			dialogo = clica(dialogo, "form:confirmar");
			assertTrue(dialogo.asNormalizedText(), !dialogo.asNormalizedText().contains("Erro"));
			entra();
			dialogo = abre("parametroFechamentoCaixaConfiguracao");
			preencheFormulario(dialogo, "form:", "contaDebitoSangria=DEBITO F" + n, "contaCreditoSangria=CREDITO F" + n, "contaFechamento=DEBITO F" + n,
				"contaQuebraPositiva=CREDITO F" + n, "contaQuebraNegativa=DEBITO F" + n);
			dialogo = clica(dialogo, "form:confirmar");
			assertTrue(dialogo.asNormalizedText(), !dialogo.asNormalizedText().contains("Erro"));
			String hoje = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
			// Each sub-cash gets an opening balance of 1000 dated yesterday, in branch 001, before
			// the till is opened today.
			for (String subCaixa : new String[] { "CXF " + n, "TESF " + n }) {
				entra();
				dialogo = clica(abre("cadastroSaldoInicial"), "form:incluir");
				((HtmlSelect) dialogo.getElementById("form:filial")).getOptionByValue("001").setSelected(true);
				preencheFormulario(dialogo, "form:", "subCaixa=" + subCaixa, "dataSaldo="
					+ new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() - 86400000L)), "valorSaldo=1000");
				clica(dialogo, "form:confirmar");
			}
			entra();
			dialogo = clica(abre("cadastroAberturaCaixa"), "form:incluir");
			preencheFormulario(dialogo, "form:", "usuario=OPERADOR F" + n, "subCaixa=CXF " + n, "dataAbertura=" + hoje, "valor=100");
			((HtmlCheckBoxInput) dialogo.getFirstByXPath("//input[@name='form:turnos']")).setChecked(true);
			dialogo = clica(dialogo, "form:confirmar");
			entra();
			dialogo = clica(abre("cadastroFechamentoCaixa"), "form:incluir");
			preencheFormulario(dialogo, "form:", "operador=OPERADOR F" + n);
			// Calcular fills the values table for the operator. Each row's input then gets 100 for
			// SUPRIMENTO, the amount given when the till was opened, and 0 for every other row.
			dialogo = clica(dialogo, "form:calcular");
			for (HtmlElement linha : dialogo.<HtmlElement> getByXPath("//table[@id='form:valores']//tr[td]")) {
				linha.getElementsByTagName("input").get(0).setAttribute("value", linha.getElementsByTagName("td").get(0).asNormalizedText().equals("SUPRIMENTO") ? "100" : "0");
			}
			preencheFormulario(dialogo, "form:", "observacao=FECHAMENTO " + n);
			dialogo = clica(dialogo, "form:confirmar");
			assertTrue(dialogo.asNormalizedText(), !dialogo.asNormalizedText().contains("Erro"));

			entra();
			// The closing has no description filter here, so the whole list is searched and the
			// row is found by its observation text.
			HtmlPage lista = clica(abre("cadastroFechamentoCaixa"), "form:pesquisar");
			dialogo = ((HtmlAnchor) lista.getFirstByXPath("//tr[td[contains(., 'FECHAMENTO " + n + "')]]//a[text()='Alterar']")).click();
			preencheFormulario(dialogo, "form:", "observacao=FECHAMENTO ALTERADO " + n);
			dialogo = clica(dialogo, "form:confirmar");
			assertTrue(dialogo.asNormalizedText(), !dialogo.asNormalizedText().contains("Erro"));
			entra();
			lista = clica(abre("cadastroFechamentoCaixa"), "form:pesquisar");
			assertTrue(lista.asNormalizedText(), lista.asNormalizedText().contains("FECHAMENTO ALTERADO " + n));
		} finally {
			conexao.close();
			// pela tela, não pelo SQL (por trás do cache do Hibernate das linhas): os outros testes vendem sem o caixa
			parametrosFinanceiros(false);
		}
	}

	/** Utiliza o fechamento de caixa e gera o caixa da venda no subcaixa do operador, pela tela da configuração financeira do pedido. */
	private HtmlPage parametrosFinanceiros(boolean valor) throws Exception {
		entra();
		HtmlPage dialogo = abre("pedidoFinanceiroConfiguracao");
		// Both flags are set to the same value: true before the cash-closing test and false in its
		// finally block.
		preencheFormulario(dialogo, "form:", "utFechCaixa=" + valor, "geraCxVendaUsOp=" + valor);
		return clica(dialogo, "form:confirmar");
	}

	@Test
	public void alteraAcertoEstoque() throws Exception {
		entra();
		// Only the first of the codes returned by doisProdutos is used; its grade option is named
		// code plus " PADRÃO".
		String codigo = doisProdutos(n.substring(n.length() - 5), "Q", "04", "ALTERACAO", null)[0];
		assertEquals("", inclui("cadastroAcertoEstoque", "documento=ACERTO" + n, "filial=Loja Exemplo", "item=" + codigo, "grade=" + codigo + " PADRÃO",
			"quantidade=2", "precoCusto=3", "tipoMovEstoque=ENTRADA_ES"));
		// sem o tipo de movimento, a mensagem da regra; com ele, a quantidade nova grava
		HtmlPage alteracao = ((HtmlAnchor) pesquisa("cadastroAcertoEstoque", "consulta:", "ACERTO" + n)
			.getFirstByXPath("//tr[td[contains(., 'ACERTO" + n + "')]]//a[text()='Alterar']")).click();
		// Clearing the movement type must give the rule message, and the new quantity 5 must
		// persist once the type is restored.
		preencheFormulario(alteracao, "manutencao:", "tipoMovEstoque=", "quantidade=5");
		alteracao = clica(alteracao, "manutencao:confirmar");
		assertTrue(alteracao.asNormalizedText(), alteracao.asNormalizedText().contains("tipo de movimento"));
		preencheFormulario(alteracao, "manutencao:", "tipoMovEstoque=ENTRADA_ES");
		semErro(clica(alteracao, "manutencao:confirmar"));
		HtmlElement linha = pesquisa("cadastroAcertoEstoque", "consulta:", "ACERTO" + n).getFirstByXPath("//tr[td[contains(., 'ACERTO" + n + "')]]");
		// The list shows the saved quantity as "5.0".
		assertTrue(linha.asNormalizedText(), linha.asNormalizedText().contains("5.0"));
	}

	@Test
	public void alteraDocumentoFiscalSaida() throws Exception {
		VendaFixture venda = new VendaFixture().cria();
		entra();
		// sem o CEP do cliente, a mensagem da regra; com ele (e a cidade e o CEP da filial), a nota grava
		HtmlPage dialogo = clica(alteraNota(venda.sufixo), "form:confirmar");
		assertTrue(dialogo.asNormalizedText(), dialogo.getElementById("form:mensagens").asNormalizedText().contains("CEP de Cliente"));
		Connection conexao = conecta();
		try {
			String filial = "(select endereco_id from pessoa where codigo = '001' and id in (select id from filial))";
			String cidade = "(select cidade_id from endereco where id = (select endereco_id from pessoa where nome = ?))";
			// One CEP row is inserted, and the CTE hands its id to the customer's address and,
			// only if it has none, to the address of branch 001.
			executa(conexao, "with c as (insert into cep (id, version, numero) values (nextval('hibernate_sequence'), now(), '01001000') returning id)"
				+ " update endereco e set cep_id = c.id from c where e.id = (select endereco_id from pessoa where nome = ?) or (e.cep_id is null and e.id = "
				+ filial + ")", venda.nomeCliente);
			// The branch gets the customer's city only when its own city is null, and that city
			// then receives an IBGE code.
			executa(conexao, "update endereco set cidade_id = " + cidade + " where cidade_id is null and id = " + filial, venda.nomeCliente);
			executa(conexao, "update cidade set codigoibge = 3550308 where id = " + cidade, venda.nomeCliente);
		} finally {
			conexao.close();
		}
		dialogo = clica(alteraNota(venda.sufixo), "form:confirmar");
		DomElement mensagens = dialogo.getElementById("form:mensagens");
		// Success means no "Erro" on the page and the messages box absent, empty or reporting
		// success.
		assertTrue(dialogo.asNormalizedText(), !dialogo.asNormalizedText().contains("Erro")
			&& (mensagens == null || mensagens.asNormalizedText().isEmpty() || mensagens.asNormalizedText().contains("sucesso")));
	}

	/** Abre a nota de saída do número pelo Alterar da lista de documentos fiscais. */
	private HtmlPage alteraNota(String numero) throws Exception {
		entra();
		// The row is matched by a cell whose whole normalized text equals the number, so a longer
		// number containing it does not match.
		return ((HtmlAnchor) clica(abre("cadastroDocumentoFiscal"), "form:pesquisar")
			.getFirstByXPath("//tr[td[normalize-space(.) = '" + numero + "']]//a[text()='Alterar']")).click();
	}

	@Test
	public void alteraAcertoInventarioPartes() throws Exception {
		entra();
		String m = n.substring(n.length() - 5), codigo = doisProdutos(m, "R", "05", "INVENTARIO", null, "controlaEstoque=true")[0];
		inclui("cadastroCausaInventario", "descricao=CAUSA R" + n);
		// The inventory date is 400 to 3399 days back, picked from m. For m = 45678, 45678 % 3000
		// = 678 and the date is 1078 days ago.
		Date dia = new Date(System.currentTimeMillis() - 86400000L * (400 + Long.parseLong(m) % 3000));
		String data = new SimpleDateFormat("dd/MM/yyyy").format(dia);
		entra();
		HtmlPage pagina = clica(abre("cadastroInventario"), "consulta:incluir");
		preencheFormulario(pagina, "manutencao:", "dataInventario=" + data, "causaInventario=CAUSA R" + n, "item_item=" + codigo,
			"item_grade=" + codigo + " PADRÃO", "item_unidade=UNID R" + m, "item_quantidade=3");
		// The item is added to the inventory before confirming; the adjustment below is computed
		// for that same date.
		semErro(clica(clica(pagina, "manutencao:incluirItem"), "manutencao:confirmar"));
		entra();
		pagina = clica(abre("cadastroAcertoInventarioParteProduto"), "consulta:incluir");
		preencheFormulario(pagina, "manutencao:", "dataDoInventario=" + data, "tipoDeAcerto=GERAL", "estoqueConsiderado=DA_DATA");
		// Atualizar loads the stock lines for the chosen date before the general adjustment is
		// confirmed.
		semErro(clica(clica(pagina, "manutencao:atualizar"), "manutencao:confirmar"));
		// o acerto gravado, aberto da lista pelo seu Alterar, é confirmado
		HtmlElement linha = null;
		// Polls the list for the row showing the date in yyyy-MM-dd form. Up to ten misses are
		// allowed with one second between them, and the eleventh miss fails the assertion.
		for (int tentativa = 0; linha == null; tentativa++) {
			entra();
			HtmlPage lista = clica(abre("cadastroAcertoInventarioParteProduto"), "consulta:pesquisar");
			linha = lista.getFirstByXPath("//tr[td[contains(., '" + new SimpleDateFormat("yyyy-MM-dd").format(dia) + "')]]");
			assertTrue(lista.asNormalizedText(), linha != null || tentativa < 10);
			Thread.sleep(linha == null ? 1000 : 0);
		}
		semErro(clica(((HtmlAnchor) linha.getFirstByXPath(".//a[text()='Alterar']")).click(), "manutencao:confirmar"));
	}

	/** Pesquisa o registro na lista da tela, abre-o pelo seu Alterar, muda os campos, confirma e pesquisa o valor novo; devolve a lista. */
	private HtmlPage altera(String tela, String lista, String valor, String... campos) throws Exception {
		HtmlPage dialogo = alteraDaLista(tela, lista, valor);
		preencheFormulario(dialogo, "manutencao:", campos);
		semErro(clica(dialogo, "manutencao:confirmar"));
		// The first field is the one searched for afterwards. Its value is what follows the first
		// '='; for "nome=CLIENTE PJ ALTERADO n" that is "CLIENTE PJ ALTERADO n". Splitting with a
		// limit of 2 keeps any later '=' in the value.
		String novo = campos[0].split("=", 2)[1];
		HtmlPage resultado = pesquisa(tela, lista, novo);
		assertTrue(resultado.asNormalizedText(), resultado.asNormalizedText().contains(novo));
		return resultado;
	}

	/** Abre a tela pelo menu e pesquisa o texto até a lista mostrá-lo (o índice é atualizado depois da gravação). */
	private HtmlPage pesquisa(String tela, String lista, String texto) throws Exception {
		for (int tentativa = 0; ; tentativa++) {
			entra();
			HtmlPage pesquisa = abre(tela);
			// Screens name their filter input either filtro or pesquisa under the list prefix, so
			// the first id that exists is used.
			DomElement filtro = pesquisa.getElementById(lista + "filtro") != null ? pesquisa.getElementById(lista + "filtro") : pesquisa.getElementById(lista + "pesquisa");
			filtro.setAttribute("value", texto);
			pesquisa = clica(pesquisa, lista + "pesquisar");
			// The page is returned once some row containing the text has an Alterar link.
			// Otherwise the search is repeated after one second, and it fails at the eleventh
			// attempt.
			if (pesquisa.getFirstByXPath("//tr[td[contains(., '" + texto + "')]]//a[text()='Alterar']") != null) {
				return pesquisa;
			}
			assertTrue(pesquisa.asNormalizedText(), tentativa < 10);
			Thread.sleep(1000);
		}
	}

	private static void semErro(HtmlPage pagina) {
		// Only the manutencao:mensagens box is read. Pages without it count as having no messages,
		// so only the "Erro" check applies to them.
		DomElement mensagens = pagina.getElementById("manutencao:mensagens");
		String texto = mensagens == null ? "" : mensagens.asNormalizedText();
		assertTrue(pagina.getUrl() + " " + pagina.asNormalizedText(), !pagina.asNormalizedText().contains("Erro") && (texto.isEmpty() || texto.contains("sucesso")));
	}

	/** A base de 12 algarismos com os dois dígitos verificadores do CNPJ. */
	public static String cnpj(String base) {
		// Runs twice: the first pass appends the first check digit, and the second computes over
		// all 13 digits. Weights cycle 2 to 9 from the rightmost digit. For "112223330001" the sum
		// is 102, 102 % 11 = 3, and 11 - 3 gives 8. The 13-digit sum is 120, 120 % 11 = 10, giving
		// 1, so "11222333000181". A remainder below 2 gives the digit 0.
		for (int digito = 0; digito < 2; digito++) {
			int soma = 0;
			for (int i = 0; i < base.length(); i++) {
				soma += (base.charAt(base.length() - 1 - i) - '0') * (i % 8 + 2);
			}
			base += soma % 11 < 2 ? 0 : 11 - soma % 11;
		}
		return base;
	}

	private static HtmlPage clica(HtmlPage pagina, String id) throws Exception {
		// The element must exist under that id, or the cast result is null and click throws.
		return ((HtmlElement) pagina.getElementById(id)).click();
	}

	private static Connection conecta() throws Exception {
		return conexao();
	}

	private static long id(Connection conexao) throws Exception {
		// Draws ids from the same hibernate_sequence that the application uses, so rows inserted
		// here do not collide with ids it assigns later.
		ResultSet rs = conexao.createStatement().executeQuery("select nextval('hibernate_sequence')");
		rs.next();
		return rs.getLong(1);
	}

	private static void executa(Connection conexao, String sql, Object... valores) throws Exception {
		// Binds the values through prepara and runs the statement as an update.
		prepara(conexao, sql, valores).executeUpdate();
	}
}
