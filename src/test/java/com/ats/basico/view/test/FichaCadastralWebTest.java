package com.ats.basico.view.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.Inflater;

import org.htmlunit.Page;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * A ficha cadastral (relatório de cadastro de pessoa pelo id): inclui um vendedor com endereço pela tela, acha-o na
 * pesquisa, consulta-o, segue o link da ficha e gera o PDF, que traz o nome e o endereço do vendedor (não o nome do objeto).
 */
public class FichaCadastralWebTest extends WebTestBase {

	@Test
	public void fichaDoVendedorIncluidoTrazSeuNome() throws Exception {
		String numero = String.valueOf(10000 + System.currentTimeMillis() % 90000);
		String nome = "FICHA " + numero;
		entra();
		HtmlPage dialogo = abre("cadastroVendedor").getHtmlElementById("pesquisa:incluir").click();
		((HtmlInput) dialogo.getHtmlElementById("manutencao:nome")).setValue(nome);
		((HtmlInput) dialogo.getHtmlElementById("manutencao:cpf")).setValue(cpf(numero + "0009"));
		((HtmlInput) dialogo.getHtmlElementById("manutencao:logradouro")).setValue("RUA " + nome);
		((HtmlInput) dialogo.getHtmlElementById("manutencao:numero")).setValue("12");
		((HtmlInput) dialogo.getHtmlElementById("manutencao:bairro")).setValue("CENTRO");
		dialogo.getHtmlElementById("manutencao:confirmar").click();

		HtmlPage consulta = null;
		for (int tentativa = 0; consulta == null; tentativa++) {
			cliente.getPage(url("principal.ats"));
			HtmlPage pesquisa = abre("cadastroVendedor");
			((HtmlInput) pesquisa.getHtmlElementById("pesquisa:filtro")).setValue(nome);
			pesquisa = pesquisa.getHtmlElementById("pesquisa:pesquisar").click();
			for (HtmlElement linha : pesquisa.getHtmlElementById("pesquisa:dados").getElementsByTagName("tr")) {
				if (linha.asNormalizedText().contains(nome) && !linha.getElementsByTagName("a").isEmpty()) {
					consulta = linha.getElementsByTagName("a").get(0).click();
				}
			}
			assertTrue(nome + " não achado na pesquisa", consulta != null || tentativa < 10);
			Thread.sleep(consulta == null ? 1000 : 0);
		}
		HtmlPage relatorio = consulta.getHtmlElementById("manutencao:ficha").click();
		Page pdf = relatorio.getHtmlElementById("relatorio:pdf").click();
		String texto = textoPdf(pdf.getWebResponse().getContentAsStream().readAllBytes());
		assertTrue(pdf.getWebResponse().getContentAsString(), texto.startsWith("%PDF") && texto.contains(nome)
			&& texto.contains("RUA " + nome + ", 12 - CENTRO") && !texto.contains("com.ats."));
	}

	/** Os nove algarismos dados seguidos dos dois dígitos verificadores do CPF. */
	public static String cpf(String base) {
		for (int digito = 0; digito < 2; digito++) {
			int soma = 0;
			for (int i = 0; i < base.length(); i++) {
				soma += (base.charAt(i) - '0') * (base.length() + 1 - i);
			}
			base += (soma * 10 % 11) % 10;
		}
		return base;
	}

	/** Os bytes do PDF com o conteúdo de cada fluxo comprimido (FlateDecode) aberto. */
	public static String textoPdf(byte[] pdf) throws Exception {
		String bruto = new String(pdf, StandardCharsets.ISO_8859_1);
		StringBuilder texto = new StringBuilder(bruto);
		for (int inicio = bruto.indexOf("stream"); inicio >= 0; inicio = bruto.indexOf("stream", inicio + 1)) {
			int dados = bruto.indexOf('\n', inicio) + 1;
			Inflater inflater = new Inflater();
			inflater.setInput(pdf, dados, pdf.length - dados);
			ByteArrayOutputStream saida = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			try {
				for (int n; (n = inflater.inflate(buffer)) > 0; ) {
					saida.write(buffer, 0, n);
				}
			} catch (java.util.zip.DataFormatException naoComprimido) {
				// fluxo não comprimido ou fim de "endstream"
			}
			texto.append(saida.toString("ISO-8859-1"));
		}
		return texto.toString();
	}
}
