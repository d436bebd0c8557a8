package com.ats.basico.view.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import java.util.Arrays;
import java.util.Collection;

import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * Os popups de seleção do módulo básico numa página própria: o registro feito pela tela do seu
 * cadastro é achado pela pesquisa do popup, escolhido e confirmado (a localização, inativa, não com "só os ativos"). Cada linha: a ação do popup, a
 * do cadastro (null: nenhum registro a fazer), os campos do registro e o texto pesquisado.
 */
@RunWith(Parameterized.class)
public class PopupSelecaoWebTest extends WebTestBase {

	private static final String N = String.valueOf(10000 + System.currentTimeMillis() % 90000);

	@Parameters(name = "{0}")
	public static Collection<Object[]> popups() {
		return Arrays.asList(new Object[][] {
			{ "parteProdutoPopupSelecao", "cadastroParteProduto", "descricaoPartes=PARTE P" + N + ";codigo=7" + N + ";codigoBarras=7" + N + ";ativo=true", "PARTE P" + N },
			{ "pessoaPopupSelecao", "cadastroVendedor", "nome=VENDEDOR P" + N + ";cpf=" + FichaCadastralWebTest.cpf(N + "7771"), "VENDEDOR P" + N },
			{ "localizacaoPopupSelecao", "cadastroLocalizacao", "codigo=" + (N.charAt(0) == '9' ? "8" : "9") + N.substring(1) + ";descricao=LOCAL P" + N + ";ativo=false", "LOCAL P" + N },
			{ "itemPopupSelecao", null, null, "NENHUM ITEM " + N },
			{ "itemPopupSelecaoAtivo", null, null, "NENHUM ITEM " + N },
		});
	}

	private final String popup;
	private final String cadastro;
	private final String campos;
	private final String texto;

	public PopupSelecaoWebTest(String popup, String cadastro, String campos, String texto) {
		this.popup = popup;
		this.cadastro = cadastro;
		this.campos = campos;
		this.texto = texto;
	}

	@Test
	public void achaEscolhe() throws Exception {
		entra();
		if (cadastro != null) {
			if (cadastro.equals("cadastroLocalizacao")) {
				// o código segue a máscara da configuração das localizações (99999, como em ConfiguracaoLocalizacaoWebTest)
				HtmlPage configuracao = abre("configuracaoLocalizacao");
				if (!((HtmlInput) configuracao.getElementById("configuracao:mascara")).isDisabled()) {
					((HtmlInput) configuracao.getElementById("configuracao:mascara")).setValue("99999");
					configuracao.getHtmlElementById("configuracao:confirmar").click();
				}
				cliente.getPage(url("principal.ats"));
			}
			HtmlPage dialogo = abre(cadastro).getHtmlElementById("pesquisa:incluir").click();
			preencheFormulario(dialogo, "manutencao:", campos.split(";"));
			HtmlPage depois = dialogo.getHtmlElementById("manutencao:confirmar").click();
			assertTrue(depois.asNormalizedText(), depois.getElementById("manutencao:mensagens") == null
				|| depois.getElementById("manutencao:mensagens").asNormalizedText().isEmpty());
		}

		for (int tentativa = 0; ; tentativa++) {
			cliente.getPage(url("principal.ats"));
			HtmlPage pagina = abre(popup);
			((HtmlInput) pagina.getElementById("popup:filtro")).setValue(texto);
			pagina = pagina.getHtmlElementById("popup:pesquisar").click();
			assertTrue(pagina.asNormalizedText(), pagina.getHtmlElementById("popup:mensagens").asNormalizedText().isEmpty());
			if (cadastro == null) {
				// nenhum item com este texto: a pesquisa do popup roda e volta vazia
				assertTrue(pagina.asNormalizedText(), pagina.getHtmlElementById("popup:dados").getElementsByTagName("a").isEmpty());
				return;
			}
			for (HtmlElement linha : pagina.getHtmlElementById("popup:dados").getElementsByTagName("tr")) {
				if (linha.asNormalizedText().contains(texto) && !linha.getElementsByTagName("a").isEmpty()) {
					HtmlPage escolhido = linha.getElementsByTagName("a").get(0).click();
					assertTrue(escolhido.asNormalizedText(), escolhido.getHtmlElementById("popup:selecao").asNormalizedText().contains(texto));
					if (campos.contains("ativo=false")) {
						// inativa: só os ativos a deixam fora
						((HtmlCheckBoxInput) escolhido.getElementById("popup:somenteAtivos")).setChecked(true);
						String dados = escolhido.getHtmlElementById("popup:pesquisar").<HtmlPage>click().getHtmlElementById("popup:dados").asNormalizedText();
						assertTrue(dados, !dados.contains(texto));
					}
					return;
				}
			}
			assertTrue(pagina.asNormalizedText(), tentativa < 10);
			Thread.sleep(1000);
		}
	}
}
