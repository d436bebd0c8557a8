package com.ats.documentofiscal.view.test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import java.util.Arrays;
import java.util.Collection;

import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * As telas de documentos fiscais, ECF e NF-e pelo menu: cada uma abre com o seu formulário; nos
 * cadastros da tabela, inclui um registro, acha-o na lista e altera-o; sem o campo obrigatório, a
 * tela dá a mensagem do campo.
 */
@RunWith(Parameterized.class)
public class TelasFiscaisWebTest extends WebTestBase {

	@Parameters(name = "{0}")
	public static Collection<Object[]> telas() {
		return Arrays.asList(new Object[][] {
			// ação do menu, campo preenchido e alterado (null: só abre), outros campos, mensagem do campo vazio
			{ "cadastroImportacaoTabelaIBPT", "descricao", "codigo=1,tabela=NCM,aliqNac=1,aliqImp=2,aliqEstadual=3,aliqMunicipal=0,"
				+ "fonte=Manual,vigenciaInicio=01/01/2026,vigenciaFim=31/12/2026", "O preenchimento do campo \"Fonte\" é obrigatório." },
			{ "cadastroItemNotaEntradaTemporaria", null, "", null },
			{ "cadastroECFConfigAliquota", null, "", null },
			{ "cadastroInformacaoImpressoraECF", null, "", null },
			{ "cadastroDocumentoEntrada", null, "", null },
			{ "cadastroDocumentoEntradaSimples", null, "", null },
			{ "cadastroDocumentoFiscal", null, "", null },
			{ "cadastroDocumentoProprioEntrada", null, "", null },
			{ "cadastroNotaEntradaMercadoria", null, "", null },
			{ "cadastroLoteNota", null, "", null },
			{ "cadastroOrdemCompra", null, "", "O preenchimento do campo \"Data de emissão\" é obrigatório." },
			{ "consultaLoteNota", null, "", null },
			{ "consultaReajustePrecoCustoAlterado", null, "", null },
			{ "relatorioEspelhoNotaEntrada", null, "", null },
			{ "relatorioOrdemCompra", null, "", null },
			{ "relatorioSaldoOrdemCompra", null, "", null },
			{ "relatorioConsultaCupom", null, "", null },
			{ "relatorioConsultaCupomEletronico", null, "", null },
			{ "cartaCorrecaoImpressao", null, "", null },
			{ "danfeEntradaRelatorio", null, "", null },
		});
	}

	private final String acao;
	private final String campo;
	private final String outros;
	private final String mensagemVazio;

	public TelasFiscaisWebTest(String acao, String campo, String outros, String mensagemVazio) {
		this.acao = acao;
		this.campo = campo;
		this.outros = outros;
		this.mensagemVazio = mensagemVazio;
	}

	@Test
	public void abreIncluiAchaEAltera() throws Exception {
		entra();
		HtmlPage tela = abre(acao);
		assertNotNull(tela.asNormalizedText(), tela.getElementById("form"));
		assertFalse(tela.asNormalizedText(), tela.asNormalizedText().contains("Exception"));
		if (mensagemVazio != null) {
			assertTrue(clica(clica(tela, "incluir"), "confirmar").asNormalizedText().contains(mensagemVazio));
		}
		if (campo == null) {
			return;
		}
		String valor = "T" + System.nanoTime() % 100000000;
		entra();
		HtmlPage dialogo = clica(abre(acao), "incluir");
		for (String outro : outros.split(",")) {
			if (!outro.isEmpty()) {
				preenche(dialogo, outro.split("=")[0], outro.split("=")[1]);
			}
		}
		preenche(dialogo, campo, valor);
		System.out.println("INCLUSAO " + acao + ":\n" + clica(dialogo, "confirmar").asNormalizedText());

		HtmlPage lista = pesquisa(valor);
		HtmlPage alteracao = ((HtmlAnchor) lista.getFirstByXPath(linha(valor) + "//a[text()='Alterar']")).click();
		preenche(alteracao, campo, valor + "X");
		clica(alteracao, "confirmar");
		pesquisa(valor + "X");
	}

	private HtmlPage pesquisa(String valor) throws Exception {
		for (int i = 0; i < 20; i++) {
			entra();
			HtmlPage lista = abre(acao);
			if (lista.getElementById("form:stringPesquisa") != null) {
				preenche(lista, "stringPesquisa", valor);
			}
			lista = clica(lista, "pesquisar");
			if (lista.getFirstByXPath(linha(valor)) != null) {
				return lista;
			}
			Thread.sleep(500);
		}
		throw new AssertionError(valor + " não está na lista de " + acao);
	}

	private static String linha(String valor) {
		return "//table[@id='form:dados']//tr[td[normalize-space(.)='" + valor + "']]";
	}

	private static HtmlPage clica(HtmlPage pagina, String botao) throws Exception {
		return ((HtmlElement) pagina.getElementById("form:" + botao)).click();
	}

	private static void preenche(HtmlPage pagina, String campo, String valor) {
		HtmlElement elemento = (HtmlElement) pagina.getElementById("form:" + campo);
		if (elemento instanceof HtmlSelect) {
			((HtmlSelect) elemento).setSelectedAttribute(((HtmlSelect) elemento).getOptionByText(valor), true);
		} else {
			((HtmlInput) elemento).setValue(valor);
		}
	}
}
