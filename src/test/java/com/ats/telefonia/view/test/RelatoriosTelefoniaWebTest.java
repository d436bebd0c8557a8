package com.ats.telefonia.view.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;
import com.ats.venda.test.VendaFixture;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Collection;

import org.htmlunit.Page;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlOption;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * Os relatórios de telefonia sobre as habilitações da venda de VendaFixture: cada um, aberto pelo menu, imprime o
 * PDF com a venda do teste e não outra (as contas a receber da operadora, pela tabela de preço da venda); a planilha de contestação, a planilha (modelo de WEB-INF/excel) de uma contestação de comissão
 * sobre as habilitações da venda, gravada aqui (nenhuma tela monta uma contestação).
 */
@RunWith(Parameterized.class)
public class RelatoriosTelefoniaWebTest extends WebTestBase {

	private static VendaFixture venda;

	/** Outra venda, sem a tabela de preço da venda, que o filtro pela tabela deixa fora. */
	private static VendaFixture outra;

	/** A contestação de contestacao(), gravada uma vez. */
	private static Long contestacao;

	@Parameters(name = "{0}")
	public static Collection<Object[]> telas() {
		return Arrays.asList(new Object[][] {
			// ação do menu, filiais escolhidas
			{ "relatorioComissaoTelefonia", "001" },
			{ "contaReceberOperadoraRelatorio", null },
			{ "planilhaContestacaoRelatorio", null },
		});
	}

	private final String acao;
	private final String filial;

	public RelatoriosTelefoniaWebTest(String acao, String filial) {
		this.acao = acao;
		this.filial = filial;
	}

	@BeforeClass
	public static void criaVenda() throws Exception {
		if (venda == null) {
			venda = new VendaFixture().cria();
			outra = new VendaFixture().cria();
			// a comissão do vendedor na operação e no plano da venda, que nenhuma tela grava (o diálogo não tem itens), e a
			// regional de telefonia da filial, que o cadastro de filiais não grava (a filial do exemplo não tem endereço)
			try (Connection conexao = conexao()) {
				PreparedStatement regional = conexao.prepareStatement("update filial set regional = ? where id in (select id from pessoa where codigo = ?)");
				regional.setString(1, "SP");
				regional.setString(2, "001");
				regional.executeUpdate();
				PreparedStatement comando = conexao.prepareStatement("insert into comissaotelefoniaplano (id, version, colaborador, valorcomissao,"
					+ " operacao_id, plano_id) select nextval('hibernate_sequence'), now(), 'VENDEDOR', 5, o.id, p.id"
					+ " from operacaotelefonia o, planotelefonia p where o.codigooficial = ? and p.descricao = ?");
				comando.setString(1, venda.sufixo);
				comando.setString(2, venda.plano);
				comando.executeUpdate();
				// a tabela de preço de telefonia dos itens da venda (a venda da VendaFixture não tem)
				PreparedStatement tabela = conexao.prepareStatement("insert into tipotabelaprecotelefonia (id, version, codigooficial, nome, ativo)"
					+ " values (nextval('hibernate_sequence'), now(), ?, ?, true)");
				tabela.setString(1, venda.sufixo);
				tabela.setString(2, "TABELA " + venda.sufixo);
				tabela.executeUpdate();
				PreparedStatement itens = conexao.prepareStatement("update pedidoitemtelefonia set tipotabelaprecotelefonia_id ="
					+ " (select id from tipotabelaprecotelefonia where codigooficial = ?) where pedido_id = ?");
				itens.setString(1, venda.sufixo);
				itens.setLong(2, venda.pedidoId);
				itens.executeUpdate();
			}
		}
	}

	@Test
	public void imprimeAVenda() throws Exception {
		entra();
		HtmlPage tela = abre(acao);
		if (filial != null) {
			HtmlSelect filiais = tela.getHtmlElementById("form:filiais");
			for (HtmlOption opcao : filiais.getOptions()) {
				opcao.setSelected(opcao.asNormalizedText().contains(filial));
			}
		}
		if (acao.equals("relatorioComissaoTelefonia")) {
			// a venda não foi ativada: as linhas ainda não ativadas também; só a operação da venda
			((HtmlCheckBoxInput) tela.getHtmlElementById("form:imprimeSomenteAtivos")).setChecked(false);
			preencheFormulario(tela, "form:", "operacao=HABILITACAO " + venda.sufixo);
		}
		if (acao.equals("contaReceberOperadoraRelatorio")) {
			preencheFormulario(tela, "form:", "tabelas=TABELA " + venda.sufixo);
		}
		String esperado = venda.plano;
		if (acao.equals("planilhaContestacaoRelatorio")) {
			preencheFormulario(tela, "form:", "contestacaoId=" + contestacao(), "tipo=COMISSAO");
			// o cabeçalho (a filial) e uma linha por habilitação: o tipo de ativação e o telefone
			esperado = "LOJA " + venda.sufixo;
		}
		Page resposta = tela.getHtmlElementById("form:exibirPDF").click();
		String texto = resposta instanceof HtmlPage ? ((HtmlPage) resposta).asNormalizedText()
			: acao.startsWith("planilha") ? textoPlanilha(resposta)
			: PdfTextExtractor.getTextFromPage(new PdfReader(resposta.getWebResponse().getContentAsStream()), 1);
		assertTrue(acao + ": " + texto, texto.contains(esperado) && !texto.contains(outra.plano) && (esperado.equals(venda.plano)
			|| texto.contains("Ativação Pós") && texto.contains("11" + venda.sufixo + "0") && texto.contains("11" + venda.sufixo + "1")));
	}

	/** A contestação de comissão com as duas habilitações e um item da venda sem ativação: a planilha sai com as habilitações. */
	@Test
	public void imprimeAContestacaoComItemSemAtivacao() throws Exception {
		if (!acao.equals("planilhaContestacaoRelatorio")) {
			return;
		}
		long habilitacoes = contestacao();
		long id;
		try (Connection conexao = conexao()) {
			PreparedStatement comando = conexao.prepareStatement("insert into contestacao (id, version, data, tipo)"
				+ " values (nextval('hibernate_sequence'), now(), current_date, 'COMISSAO') returning id");
			ResultSet nova = comando.executeQuery();
			nova.next();
			id = nova.getLong(1);
			comando = conexao.prepareStatement("insert into contestacaoitem (id, version, contestacao_id, pedidoitem_id, ativacoesservicos_id, valoresperado,"
				+ " valorpago, valorestornado) select nextval('hibernate_sequence'), now(), ?, pedidoitem_id, ativacoesservicos_id, 5, 0, 0"
				+ " from contestacaoitem where contestacao_id = ? union all select nextval('hibernate_sequence'), now(), ?, min(id), null, 5, 0, 0"
				+ " from pedidoitemtelefonia where pedido_id = ?");
			comando.setLong(1, id);
			comando.setLong(2, habilitacoes);
			comando.setLong(3, id);
			comando.setLong(4, venda.pedidoId);
			comando.executeUpdate();
		}
		entra();
		HtmlPage tela = abre(acao);
		preencheFormulario(tela, "form:", "contestacaoId=" + id, "tipo=COMISSAO");
		Page resposta = tela.getHtmlElementById("form:exibirPDF").click();
		String texto = resposta instanceof HtmlPage ? ((HtmlPage) resposta).asNormalizedText() : textoPlanilha(resposta);
		assertTrue(texto, texto.contains("Ativação Pós") && texto.contains("11" + venda.sufixo + "0") && texto.contains("11" + venda.sufixo + "1"));
	}

	/** A contestação de comissão das duas habilitações da venda (as ativações e o tipo de loja da filial 001 junto). */
	private static long contestacao() throws Exception {
		if (contestacao != null) {
			return contestacao;
		}
		try (Connection conexao = conexao()) {
			PreparedStatement tipoLoja = conexao.prepareStatement("update filial set tipoloja_id = (select id from tipoloja where descricao = ?)"
				+ " where id in (select id from pessoa where codigo = '001')");
			String[] comandos = {
				"insert into tipoloja (id, version, codigo, descricao) values (nextval('hibernate_sequence'), now(), ?, 'LOJA ' || ?)",
				"insert into ativacoesservicos (id, version, pedido_id, planotelefonia_id, operacaotelefonia_id, contrato, telefone, datavendaoperadora,"
					+ " valormensalplano) select nextval('hibernate_sequence'), now(), pedido_id, planotelefonia_id, operacaotelefonia_id, contrato,"
					+ " numerotelefone, datavendaoperadora, 50 from pedidoitemtelefonia where contrato like ? || '_'",
				"insert into contestacao (id, version, codigo, data, tipo) values (nextval('hibernate_sequence'), now(), ?, current_date, 'COMISSAO')",
				"insert into contestacaoitem (id, version, contestacao_id, pedidoitem_id, ativacoesservicos_id, valoresperado, valorpago, valorestornado)"
					+ " select nextval('hibernate_sequence'), now(), c.id, p.id, a.id, 5, 0, 0 from contestacao c, pedidoitemtelefonia p"
					+ " join ativacoesservicos a on a.contrato = p.contrato where c.codigo = ? and p.contrato like ? || '_'" };
			for (String sql : comandos) {
				PreparedStatement comando = conexao.prepareStatement(sql);
				for (int i = 1; i <= comando.getParameterMetaData().getParameterCount(); i++) {
					comando.setString(i, venda.sufixo);
				}
				comando.executeUpdate();
			}
			tipoLoja.setString(1, "LOJA " + venda.sufixo);
			tipoLoja.executeUpdate();
			PreparedStatement consulta = conexao.prepareStatement("select id from contestacao where codigo = ?");
			consulta.setString(1, venda.sufixo);
			ResultSet id = consulta.executeQuery();
			id.next();
			contestacao = id.getLong(1);
			return contestacao;
		}
	}
}
