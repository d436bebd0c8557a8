/*
 * Runs one JUnit test per row of the table in telas(): each row names a menu action and, when it
 * is not null, the message expected after confirming an empty new record. The constructor keeps
 * the row, and the single test logs in, opens the screen, requires an element with id "form" and
 * no "Exception" text, then, for rows with a message, clicks incluir and then confirmar and looks
 * for that message.
 */
package com.ats.documentofiscal.view.test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import java.util.Arrays;
import java.util.Collection;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * As telas de documentos fiscais, ECF e NF-e pelo menu: cada uma abre com o seu formulário; nos
 * cadastros que a tabela diz, a inclusão com os campos vazios dá a mensagem do campo obrigatório.
 */
@RunWith(Parameterized.class)
public class TelasFiscaisWebTest extends WebTestBase {

	/**
	 * The name pattern "{0}" reports each run under its action name, so a failing screen is named
	 * directly instead of by its index.
	 */
	@Parameters(name = "{0}")
	public static Collection<Object[]> telas() {
		// Each row's two values go by position to the constructor's (acao, mensagemVazio). Adding
		// a column means changing the constructor as well. A null message only checks that the
		// screen opens.
		return Arrays.asList(new Object[][] {
			// ação do menu, mensagem da inclusão com os campos vazios (null: só abre)
			{ "cadastroImportacaoTabelaIBPT", "O preenchimento do campo \"Fonte\" é obrigatório." },
			{ "cadastroOrdemCompra", "O preenchimento do campo \"Data de emissão\" é obrigatório." },
			{ "cadastroItemNotaEntradaTemporaria", null },
			{ "cadastroECFConfigAliquota", null },
			{ "cadastroInformacaoImpressoraECF", null },
			{ "cadastroDocumentoEntrada", null },
			{ "cadastroDocumentoEntradaSimples", null },
			{ "cadastroDocumentoFiscal", null },
			{ "cadastroDocumentoProprioEntrada", null },
			{ "cadastroNotaEntradaMercadoria", null },
			{ "cadastroLoteNota", null },
			{ "consultaLoteNota", null },
			{ "consultaReajustePrecoCustoAlterado", null },
			{ "relatorioEspelhoNotaEntrada", null },
			{ "relatorioOrdemCompra", null },
			{ "relatorioSaldoOrdemCompra", null },
			{ "relatorioConsultaCupom", null },
			{ "relatorioConsultaCupomEletronico", null },
			{ "cartaCorrecaoImpressao", null },
			{ "danfeEntradaRelatorio", null },
			{ "danfeRelatorio", null },
		});
	}

	private final String acao;
	private final String mensagemVazio;

	/**
	 * Parameterized builds a new instance for each row, so these final fields hold one row per
	 * run.
	 */
	public TelasFiscaisWebTest(String acao, String mensagemVazio) {
		this.acao = acao;
		this.mensagemVazio = mensagemVazio;
	}

	@Test
	public void abreEValidaOsCamposObrigatorios() throws Exception {
		entra();
		HtmlPage tela = abre(acao);
		// The page text is the failure message, so a failed assertion shows what the screen
		// actually rendered.
		assertNotNull(tela.asNormalizedText(), tela.getElementById("form"));
		// A screen that opens but renders an error page with "Exception" in its text fails here,
		// even though its form is present.
		assertFalse(tela.asNormalizedText(), tela.asNormalizedText().contains("Exception"));
		if (mensagemVazio != null) {
			// The first click returns the page in inclusion state and the second confirms it with
			// every field left empty. This assertion has no message, so on failure it does not
			// show the page text.
			assertTrue(clica(clica(tela, "incluir"), "confirmar").asNormalizedText().contains(mensagemVazio));
		}
	}

	/**
	 * Buttons are looked up under the "form:" prefix; if the id is absent, getElementById returns
	 * null and the click throws NullPointerException rather than failing an assertion.
	 */
	private static HtmlPage clica(HtmlPage pagina, String botao) throws Exception {
		return ((HtmlElement) pagina.getElementById("form:" + botao)).click();
	}
}
