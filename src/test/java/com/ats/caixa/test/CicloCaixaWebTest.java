package com.ats.caixa.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.htmlunit.Page;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.After;
import org.junit.Test;

/**
 * O ciclo do caixa pelas telas: os saldos iniciais (um deles alterado pela lista), a abertura do caixa de um operador (com o valor inicial, que gera o suprimento), uma
 * sangria do caixa aberto (sem o motivo, a mensagem do campo), alterada pela lista; o controle de caixa lista a
 * abertura do operador e o livro caixa do seu subcaixa os movimentos. O fechamento (sem caixa aberto do usuário, a mensagem da abertura) do caixa do operador calcula as formas
 * (suprimento e sangria), grava a contagem com a quebra na conta de quebra negativa, fecha a abertura e imprime o recibo. Os subcaixas (com as suas filiais e
 * usuários), o operador, as contas caixa, os parâmetros de abertura e fechamento e os parâmetros financeiros do pedido são feitos pelas suas telas; as
 * operações do ECF, que nenhuma tela grava, pelo SQL.
 */
public class CicloCaixaWebTest extends WebTestBase {

	private final String n = String.valueOf(System.nanoTime() % 100000000L);

	private final String hoje = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

	private final String ontem = new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() - 86400000L));

	@Test
	public void abreMovimentaEConsulta() throws Exception {
		long operador = cadastra();
		HtmlPage saldo = clica(tela("cadastroSaldoInicial"), "incluir");
		assertTrue(saldo.asNormalizedText(), clica(saldo, "confirmar").asNormalizedText().contains("O preenchimento do campo \"Data do Saldo\" é obrigatório."));
		saldosIniciais();
		HtmlPage saldos = tela("cadastroSaldoInicial");
		preencheFormulario(saldos, "form:", "stringPesquisa=TES " + n);
		assertEquals("TES " + n, ((HtmlInput) clica(saldos, "pesquisar").getElementById("form:stringPesquisa")).getValue());
		saldo = altera("cadastroSaldoInicial", "TES " + n);
		preencheFormulario(saldo, "form:", "valorSaldo=1001");
		saldo = clica(saldo, "confirmar");
		assertFalse(saldo.asNormalizedText(), saldo.asNormalizedText().contains("Erro inesperado"));
		HtmlPage dialogo = clica(tela("cadastroAberturaCaixa"), "incluir");
		preencheFormulario(dialogo, "form:", "usuario=OPERADOR " + n, "subCaixa=CX " + n, "dataAbertura=" + hoje, "valor=100");
		((HtmlCheckBoxInput) dialogo.getFirstByXPath("//input[@name='form:turnos']")).setChecked(true);
		dialogo = clica(dialogo, "confirmar");
		long abertura = numero("select id from aberturacaixa where usuario_id = ?", operador);

		dialogo = clica(clica(tela("cadastroSangriaSuprimentoCaixa"), "incluir"), "confirmar");
		assertTrue(dialogo.asNormalizedText(), dialogo.asNormalizedText().contains("O preenchimento do campo \"Motivo\" é obrigatório."));
		dialogo = clica(tela("cadastroSangriaSuprimentoCaixa"), "incluir");
		preencheFormulario(dialogo, "form:", "aberturaCaixa=" + abertura, "dataHora=" + hoje, "valor=30", "motivo=SANGRIA " + n);
		((HtmlSelect) dialogo.getElementById("form:tipoMovimento")).getOptionByValue("SANGRIA").setSelected(true);
		clica(dialogo, "confirmar");

		HtmlPage lista = clica(tela("cadastroSangriaSuprimentoCaixa"), "pesquisar");
		HtmlPage alteracao = ((HtmlAnchor) lista.getFirstByXPath(linha("SANGRIA " + n) + "//a[text()='Alterar']")).click();
		preencheFormulario(alteracao, "form:", "motivo=SANGRIA ALTERADA " + n);
		lista = clica(clica(alteracao, "confirmar"), "pesquisar");
		assertNotNull(lista.asNormalizedText(), lista.getFirstByXPath(linha("SANGRIA ALTERADA " + n)));

		lista = clica(tela("consultaControleCaixa"), "pesquisar");
		assertNotNull(lista.asNormalizedText(), lista.getFirstByXPath(linha("OPERADOR " + n)));

		lista = tela("consultaLivroCaixa");
		((HtmlSelect) lista.getElementById("form:filial")).getOptionByValue("001").setSelected(true);
		preencheFormulario(lista, "form:", "subCaixa=CX " + n);
		lista = clica(lista, "pesquisar");
		assertTrue(lista.asNormalizedText(), lista.asNormalizedText().contains("Usuário OPERADOR " + n));

		dialogo = clica(tela("cadastroFechamentoCaixa"), "incluir");
		preencheFormulario(dialogo, "form:", "operador=Administrador");
		dialogo = clica(clica(dialogo, "calcular"), "confirmar");
		assertTrue(dialogo.asNormalizedText(), dialogo.asNormalizedText().contains("Abertura de caixa não informada."));
		preencheFormulario(dialogo, "form:", "operador=OPERADOR " + n);
		dialogo = clica(dialogo, "calcular");
		String calculado = dialogo.asNormalizedText().replaceAll("\\s+", " ");
		assertTrue(calculado, calculado.contains("SANGRIA 30.00 0.00") && calculado.contains("SUPRIMENTO 100.00 0.00"));
		for (HtmlElement linha : dialogo.<HtmlElement> getByXPath("//table[@id='form:valores']//tr[td]")) {
			String forma = linha.getElementsByTagName("td").get(0).asNormalizedText();
			linha.getElementsByTagName("input").get(0).setAttribute("value", "SUPRIMENTO".equals(forma) ? "90" : "SANGRIA".equals(forma) ? "30" : "0");
		}
		preencheFormulario(dialogo, "form:", "observacao=FECHAMENTO " + n);
		dialogo = clica(dialogo, "confirmar");
		assertFalse(dialogo.asNormalizedText(), dialogo.asNormalizedText().contains("Erro"));
		long fechamento = numero("select id from fechamentocaixa where aberturacaixa_id = ?", abertura);
		assertEquals(fechamento, numero("select id from fechamentocaixa where observacao = ?", "FECHAMENTO " + n));
		// o usuário do caixa o traz; outro (o ADMIN) o deixa fora
		for (String usuario : new String[] { "ADMIN", "OP" + n }) {
			lista = tela("consultaControleCaixa");
			((HtmlSelect) lista.getElementById("form:usuario")).getOptionByValue(usuario).setSelected(true);
			lista = clica(lista, "pesquisar");
			assertEquals(lista.asNormalizedText(), usuario.startsWith("OP"), lista.getFirstByXPath(linha("OPERADOR " + n)) != null);
		}
		assertEquals(1, numero("select count(*) from aberturacaixa where fechado and id = ?", abertura));
		assertEquals(100, numero("select valorcalculado from formapagamentofechamentocaixa where forma = 'SUPRIMENTO' and fechamento_id = ?", fechamento));
		// the count is 10 short: the break goes to the negative-break account
		assertEquals(10, numero("select sum(m.valormovimento) from fechamentocaixa_movimentocaixa g join movimentocaixa m on m.id = g.caixasgerados_id"
			+ " join contacaixa c on c.id = m.contacaixa_id and c.descricao like 'DEBITO %' where g.fechamentocaixa_id = ?", fechamento));

		HtmlForm recibo = tela("relatorioReciboFechamentoCaixa").getFormByName("form");
		recibo.getInputByName("form:fechamentoId").setValue(String.valueOf(fechamento));
		Page pdf = recibo.getInputByName("form:exibirPDF").click();
		String texto = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getWebResponse().getContentAsStream()), 1);
		assertTrue(texto, texto.contains("OPERADOR " + n));
	}

	/** A contagem do suprimento já sem a sangria (a sangria não contada outra vez): 70 dos 100 menos os 30 fecham sem quebra. */
	@Test
	public void sangriaTiradaDaContagemNaoDaQuebra() throws Exception {
		long operador = cadastra();
		saldosIniciais();
		HtmlPage dialogo = clica(tela("cadastroAberturaCaixa"), "incluir");
		preencheFormulario(dialogo, "form:", "usuario=OPERADOR " + n, "subCaixa=CX " + n, "dataAbertura=" + hoje, "valor=100");
		((HtmlCheckBoxInput) dialogo.getFirstByXPath("//input[@name='form:turnos']")).setChecked(true);
		clica(dialogo, "confirmar");
		long abertura = numero("select id from aberturacaixa where usuario_id = ?", operador);
		dialogo = clica(tela("cadastroSangriaSuprimentoCaixa"), "incluir");
		preencheFormulario(dialogo, "form:", "aberturaCaixa=" + abertura, "dataHora=" + hoje, "valor=30", "motivo=SANGRIA " + n);
		((HtmlSelect) dialogo.getElementById("form:tipoMovimento")).getOptionByValue("SANGRIA").setSelected(true);
		clica(dialogo, "confirmar");
		dialogo = clica(tela("cadastroFechamentoCaixa"), "incluir");
		preencheFormulario(dialogo, "form:", "operador=OPERADOR " + n);
		dialogo = clica(dialogo, "calcular");
		for (HtmlElement linha : dialogo.<HtmlElement> getByXPath("//table[@id='form:valores']//tr[td]")) {
			linha.getElementsByTagName("input").get(0).setAttribute("value", "SUPRIMENTO".equals(linha.getElementsByTagName("td").get(0).asNormalizedText()) ? "70" : "0");
		}
		dialogo = clica(dialogo, "confirmar");
		assertFalse(dialogo.asNormalizedText(), dialogo.asNormalizedText().contains("Erro"));
		long fechamento = numero("select id from fechamentocaixa where aberturacaixa_id = ?", abertura);
		// só o movimento da conta de fechamento, nenhum de quebra
		assertEquals(0, numero("select count(*) from fechamentocaixa_movimentocaixa g join movimentocaixa m on m.id = g.caixasgerados_id"
			+ " join contacaixa c on c.id = m.contacaixa_id and c.descricao not like 'FECHAMENTO %' where g.fechamentocaixa_id = ?", fechamento));
	}

	/**
	 * Duas aberturas de dois operadores (o segundo incluído pela tela de usuários): a pesquisa pelo nome de um lista só a sua abertura, e
	 * o campo mostra depois o que foi digitado (sem o termo da filial, que a pesquisa seguinte juntaria outra vez).
	 */
	@Test
	public void aberturasPesquisadasPeloOperador() throws Exception {
		cadastra();
		saldosIniciais();
		HtmlPage usuario = ((HtmlElement) tela("cadastroUsuario").getElementById("pesquisa:incluir")).click();
		preencheFormulario(usuario, "manutencao:", "login=OQ" + n, "nome=OPERADORA " + n, "senha=senha1", "operadorCaixa=true", "senhaOperador=12345");
		((HtmlCheckBoxInput) usuario.getFirstByXPath("//label[contains(., 'ECF " + n + "')]/preceding-sibling::input")).setChecked(true);
		((HtmlElement) usuario.getElementById("manutencao:confirmar")).click();
		for (String operador : new String[] { "OPERADOR " + n, "OPERADORA " + n }) {
			HtmlPage dialogo = clica(tela("cadastroAberturaCaixa"), "incluir");
			preencheFormulario(dialogo, "form:", "usuario=" + operador, "subCaixa=CX " + n, "dataAbertura=" + hoje, "valor=100");
			((HtmlCheckBoxInput) dialogo.getFirstByXPath("//input[@name='form:turnos']")).setChecked(true);
			clica(dialogo, "confirmar");
			assertEquals(1, numero("select count(*) from aberturacaixa a join usuario u on u.id = a.usuario_id where u.nome = ?", operador));
		}
		HtmlPage lista = null;
		for (int i = 0; i < 20 && (lista == null || lista.getFirstByXPath(linha("OPERADORA " + n)) == null); i++) {
			Thread.sleep(i == 0 ? 0 : 500);
			lista = tela("cadastroAberturaCaixa");
			preencheFormulario(lista, "form:", "stringPesquisa=OPERADORA " + n);
			lista = clica(lista, "pesquisar");
		}
		assertNotNull(lista.asNormalizedText(), lista.getFirstByXPath(linha("OPERADORA " + n)));
		assertNull(lista.asNormalizedText(), lista.getFirstByXPath(linha("OPERADOR " + n)));
		assertEquals("OPERADORA " + n, ((HtmlInput) lista.getElementById("form:stringPesquisa")).getValue());
	}

	/** Os parâmetros financeiros do pedido voltam pela sua tela (não pelo SQL, por trás do cache do Hibernate das linhas): os outros testes vendem sem o caixa. */
	@After
	public void limpaParametros() throws Exception {
		parametrosFinanceiros(false);
	}

	/** Pela tela da configuração financeira do pedido: utiliza o fechamento de caixa e gera o caixa da venda no subcaixa do operador; a tela os mostra de novo. */
	private void parametrosFinanceiros(boolean valor) throws Exception {
		HtmlPage parametros = tela("pedidoFinanceiroConfiguracao");
		preencheFormulario(parametros, "form:", "utFechCaixa=" + valor, "geraCxVendaUsOp=" + valor);
		parametros = clica(parametros, "confirmar");
		assertFalse(parametros.asNormalizedText(), parametros.asNormalizedText().contains("Erro"));
		assertEquals(2, numero("select count(*) from parametro where chave in ('pedido.finan.utFechCaixa', 'pedido.finan.geraCxVendaUsOp') and valor = ?", "" + valor));
		parametros = tela("pedidoFinanceiroConfiguracao");
		assertTrue(((HtmlCheckBoxInput) parametros.getElementById("form:utFechCaixa")).isChecked() == valor
			&& ((HtmlCheckBoxInput) parametros.getElementById("form:geraCxVendaUsOp")).isChecked() == valor);
	}

	/**
	 * As operações do ECF pelo SQL; pelas telas, os parâmetros financeiros do pedido, o operador de caixa (com a senha de operador e uma operação do ECF), o subcaixa do operador na filial 001 (um operador em dois
	 * subcaixas dá a mensagem da regra) e o da tesouraria, as contas caixa de débito, de fechamento e de crédito e os parâmetros de abertura e de
	 * fechamento (sem o subcaixa da tesouraria e com uma conta de crédito no débito, as mensagens da regra); devolve o operador.
	 */
	private long cadastra() throws Exception {
		Connection conexao = conecta();
		try {
			executa(conexao, "insert into operacaoecf (id, version, ativo, codigooperacao, descricao) values (nextval('hibernate_sequence'), now(), true, 1, ?)", "ECF " + n);
		} finally {
			conexao.close();
		}
		parametrosFinanceiros(true);
		HtmlPage usuario = ((HtmlElement) tela("cadastroUsuario").getElementById("pesquisa:incluir")).click();
		preencheFormulario(usuario, "manutencao:", "login=OP" + n, "nome=OPERADOR " + n, "senha=senha1", "operadorCaixa=true", "senhaOperador=12345");
		((HtmlCheckBoxInput) usuario.getFirstByXPath("//label[contains(., 'ECF " + n + "')]/preceding-sibling::input")).setChecked(true);
		((HtmlElement) usuario.getElementById("manutencao:confirmar")).click();
		long operador = numero("select id from usuario where login = ?", "OP" + n);
		for (String subCaixa : new String[] { "CX " + n, "TES " + n }) {
			HtmlPage dialogo = clica(tela("cadastroSubCaixa"), "incluir");
			preencheFormulario(dialogo, "form:", "descricao=" + subCaixa);
			((HtmlSelect) dialogo.getElementById("form:filiais")).getOptionByValue("001").setSelected(true);
			((HtmlCheckBoxInput) dialogo.getFirstByXPath(operador())).setChecked(true);
			// the saldo inicial is made by whom the subcaixa lists (ADMIN, who is no operator)
			((HtmlCheckBoxInput) dialogo.getFirstByXPath("//input[@name='form:usuarios' and @value='ADMIN']")).setChecked(subCaixa.startsWith("CX"));
			dialogo = clica(dialogo, "confirmar");
			if (subCaixa.startsWith("TES")) {
				assertTrue(dialogo.asNormalizedText(), dialogo.asNormalizedText().contains("O usuário OPERADOR " + n + " é operador de caixa e já está vinculado a um subcaixa."));
				((HtmlCheckBoxInput) dialogo.getFirstByXPath(operador())).setChecked(false);
				clica(dialogo, "confirmar");
			}
		}
		HtmlPage subCaixa = altera("cadastroSubCaixa", "CX " + n);
		assertTrue(((HtmlCheckBoxInput) subCaixa.getFirstByXPath(operador())).isChecked());
		assertTrue(((HtmlSelect) subCaixa.getElementById("form:filiais")).getOptionByValue("001").isSelected());

		// the accounts at the last level of the mask #.##.####, under parents that another run may have included (a child takes its parent's D/C)
		String numero = n.substring(n.length() - 4);
		for (String conta : new String[] { "8", "8.20", "8.20." + numero, "8.21", "8.21." + numero, "6", "6.20", "6.20." + numero }) {
			HtmlPage dialogo = clica(tela("cadastroContaCaixa"), "incluir");
			String descricao = conta.length() < 5 ? "GRUPO " + conta : conta.startsWith("6") ? "CREDITO " + n : conta.startsWith("8.20") ? "DEBITO " + n : "FECHAMENTO " + n;
			preencheFormulario(dialogo, "form:", "contaCaixa=" + conta, "descricao=" + descricao, "debitoCredito=" + (conta.startsWith("6") ? "C" : "D"),
				"efetivo=" + (conta.length() > 4), "ativo=true");
			clica(dialogo, "confirmar");
		}

		HtmlPage parametros = tela("parametroAberturaCaixaConfiguracao");
		preencheFormulario(parametros, "form:", "subCaixaTesouraria=", "contaDebitoSuprimento=CREDITO " + n, "contaCreditoSuprimento=CREDITO " + n);
		parametros = clica(parametros, "confirmar");
		assertTrue(parametros.asNormalizedText(), parametros.asNormalizedText().contains("O preenchimento do campo \"Subcaixa da tesouraria\" é obrigatório.")
			&& parametros.asNormalizedText().contains("Conta caixa para débito de suprimento deve conter uma conta caixa do tipo débito"));
		preencheFormulario(parametros, "form:", "subCaixaTesouraria=TES " + n, "contaDebitoSuprimento=DEBITO " + n);
		clica(parametros, "confirmar");
		assertEquals("TES " + n, ((HtmlSelect) tela("parametroAberturaCaixaConfiguracao").getElementById("form:subCaixaTesouraria")).getSelectedOptions().get(0).getText());
		parametros = tela("parametroFechamentoCaixaConfiguracao");
		preencheFormulario(parametros, "form:", "contaDebitoSangria=DEBITO " + n, "contaCreditoSangria=CREDITO " + n, "contaFechamento=FECHAMENTO " + n,
			"contaQuebraPositiva=CREDITO " + n, "contaQuebraNegativa=DEBITO " + n);
		parametros = clica(parametros, "confirmar");
		assertFalse(parametros.asNormalizedText(), parametros.asNormalizedText().contains("Erro") || parametros.asNormalizedText().contains("deve conter"));
		return operador;
	}

	/** O saldo inicial de ontem dos dois subcaixas na filial 001, pela sua tela. */
	private void saldosIniciais() throws Exception {
		for (String subCaixa : new String[] { "CX " + n, "TES " + n }) {
			HtmlPage saldo = clica(tela("cadastroSaldoInicial"), "incluir");
			((HtmlSelect) saldo.getElementById("form:filial")).getOptionByValue("001").setSelected(true);
			preencheFormulario(saldo, "form:", "subCaixa=" + subCaixa, "dataSaldo=" + ontem, "valorSaldo=1000");
			clica(saldo, "confirmar");
		}
	}

	private String operador() {
		return "//input[@name='form:usuarios' and @value='OP" + n + "']";
	}

	/** O diálogo do registro aberto pela lista da tela (Alterar), que a pesquisa acha depois de indexado. */
	private HtmlPage altera(String acao, String valor) throws Exception {
		for (int i = 0; i < 20; i++) {
			HtmlPage lista = tela(acao);
			if (lista.getElementById("form:stringPesquisa") != null) {
				preencheFormulario(lista, "form:", "stringPesquisa=" + valor);
			}
			lista = clica(lista, "pesquisar");
			if (lista.getFirstByXPath(linha(valor)) != null) {
				return ((HtmlAnchor) lista.getFirstByXPath(linha(valor) + "//a[text()='Alterar']")).click();
			}
			Thread.sleep(500);
		}
		throw new AssertionError(valor + " não está na lista de " + acao);
	}

	private static Connection conecta() throws Exception {
		return conexao();
	}

	private static void executa(Connection conexao, String sql, Object... valores) throws Exception {
		prepara(conexao, sql, valores).executeUpdate();
	}

	private static long numero(String sql, Object valor) throws Exception {
		Connection conexao = conecta();
		try {
			ResultSet rs = prepara(conexao, sql, valor).executeQuery();
			assertTrue(sql, rs.next());
			return rs.getLong(1);
		} finally {
			conexao.close();
		}
	}

	private HtmlPage tela(String acao) throws Exception {
		entra();
		return abre(acao);
	}

	private static String linha(String valor) {
		return "//table[@id='form:dados']//tr[td[normalize-space(.)='" + valor + "']]";
	}

	private static HtmlPage clica(HtmlPage pagina, String botao) throws Exception {
		return ((HtmlElement) pagina.getElementById("form:" + botao)).click();
	}
}
