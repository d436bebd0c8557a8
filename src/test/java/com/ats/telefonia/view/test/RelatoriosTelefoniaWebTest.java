package com.ats.telefonia.view.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;
import com.ats.venda.test.VendaFixture;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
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
 * PDF com a venda do teste.
 */
@RunWith(Parameterized.class)
public class RelatoriosTelefoniaWebTest extends WebTestBase {

	private static VendaFixture venda;

	@Parameters(name = "{0}")
	public static Collection<Object[]> telas() {
		return Arrays.asList(new Object[][] {
			// ação do menu, filiais escolhidas
			{ "relatorioComissaoTelefonia", "001" },
			{ "contaReceberOperadoraRelatorio", null },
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
			// a comissão do vendedor na operação e no plano da venda, que nenhuma tela grava (o diálogo não tem itens), e a
			// regional de telefonia da filial, que o cadastro de filiais não grava (a filial do exemplo não tem endereço)
			try (Connection conexao = DriverManager.getConnection(System.getProperty("ats.db.url", "jdbc:postgresql://localhost:5432/ats"), "ats", "ats")) {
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
			// a venda não foi ativada: as linhas ainda não ativadas também
			((HtmlCheckBoxInput) tela.getHtmlElementById("form:imprimeSomenteAtivos")).setChecked(false);
		}
		Page resposta = tela.getHtmlElementById("form:exibirPDF").click();
		String texto = resposta instanceof HtmlPage ? ((HtmlPage) resposta).asNormalizedText()
			: PdfTextExtractor.getTextFromPage(new PdfReader(resposta.getWebResponse().getContentAsStream()), 1);
		assertTrue(acao + ": " + texto, texto.contains(venda.plano));
	}
}
