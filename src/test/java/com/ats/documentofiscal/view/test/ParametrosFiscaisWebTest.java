package com.ats.documentofiscal.view.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/** Os parâmetros fiscais da filial pelo menu: o campo obrigatório vazio dá a sua mensagem. */
public class ParametrosFiscaisWebTest extends WebTestBase {

	@Test
	public void nfseEmUsoSemSerieDaAMensagem() throws Exception {
		entra();
		HtmlPage tela = abre("parametroPorFilialNFSe");
		((HtmlCheckBoxInput) tela.getElementById("form:utilizaNFSe")).setChecked(true);
		((HtmlInput) tela.getElementById("form:serieNFSe")).setValue("");
		assertTrue(clica(tela, "confirmar").asNormalizedText().contains("O campo \"Série NFS-e\" é de preenchimento obrigatório."));
	}

	@Test
	public void spedSemCfopDeVendaNoECFDaAMensagem() throws Exception {
		entra();
		HtmlPage tela = abre("spedLivrosFiscaisConfiguracao");
		((HtmlInput) tela.getElementById("form:contador_nome")).setValue("Contador do teste");
		assertTrue(clica(tela, "confirmar").asNormalizedText().contains("CFOP de venda no ECF sem substituição tributária"));
	}

	private static HtmlPage clica(HtmlPage pagina, String botao) throws Exception {
		return ((HtmlElement) pagina.getElementById("form:" + botao)).click();
	}
}
