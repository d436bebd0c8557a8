package com.ats.telefonia.view.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import java.util.Arrays;
import java.util.Collection;

import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * As configurações de telefonia (planilhas de extrato e de status GED, parâmetros da filial): os valores confirmados
 * são gravados e a tela, aberta de novo, os mostra. Campos "id=valor" (# é um número, @ uma letra, ambos do teste).
 */
@RunWith(Parameterized.class)
public class ConfiguracoesTelefoniaWebTest extends WebTestBase {

	@Parameters(name = "{0}")
	public static Collection<Object[]> telas() {
		return Arrays.asList(new Object[][] {
			{ "configImportacaoStatusGed", "linhaInicio=#;colunaDataVenda=A@;colunaNumeroTelefone=B@;colunaStatusGed=C@;colunaImei=D@" },
			{ "extratoComissao", "linhaInicio=#;colunaData=A@;colunaNTC=B@;colunaCodMobile=C@;colunaPlano=D@;colunaTipoOperacao=E@;colunaValor=F@;colunaComissaoValida=G@" },
			{ "extratoPriceReembolso", "linhaInicio=#;colunaData=A@;colunaNTC=B@;colunaCodMobile=C@;colunaValor=D@;colunaIMEI=E@;colunaTipoOperacao=F@;colunaPlano=G@;colunaJuros=A@" },
			{ "parametroPorFilialTelefonia", "percentualDesoneracao=#;precoMaxDesoneracao=#" },
		});
	}

	private final String acao;
	private final String campos;

	public ConfiguracoesTelefoniaWebTest(String acao, String campos) {
		this.acao = acao;
		long n = System.nanoTime();
		this.campos = campos.replace("#", String.valueOf(1 + n % 999)).replace("@", String.valueOf((char) ('A' + n / 1000 % 26)));
	}

	@Test
	public void gravaEMostra() throws Exception {
		entra();
		HtmlPage pagina = abre(acao);
		for (String campo : campos.split(";")) {
			campo(pagina, campo).setValue(campo.split("=")[1]);
		}
		String texto = ((HtmlPage) pagina.getHtmlElementById(pagina.getForms().get(0).getId() + ":confirmar").click()).asNormalizedText();
		assertTrue(texto, texto.contains("Dados atualizados!"));
		// a tela lida de novo do servidor, não da cache do navegador
		cliente.getCache().setMaxSize(0);
		cliente.getPage(url("principal.ats"));
		pagina = abre(acao);
		for (String campo : campos.split(";")) {
			assertEquals(campo, campo.split("=")[1], campo(pagina, campo).getValue());
		}
	}

	private static HtmlInput campo(HtmlPage pagina, String campo) {
		return pagina.getHtmlElementById(pagina.getForms().get(0).getId() + ":" + campo.split("=")[0]);
	}
}
