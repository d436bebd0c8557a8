package com.ats.basico.view.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * O diálogo de clientes inclui um cliente com dois contatos e dois dependentes (pelos helpers de contato
 * adicional e de dependente do diálogo); aberto de novo pela pesquisa para alteração, mostra os quatro.
 */
public class ContatosDependentesWebTest extends WebTestBase {

	@Test
	public void incluiClienteComContatosEDependentes() throws Exception {
		String n = String.valueOf(10000 + System.currentTimeMillis() % 90000);
		String uf = String.valueOf((char) ('A' + n.charAt(3) - '0')) + (char) ('K' + n.charAt(4) - '0');
		String ibge = new String(getClass().getResourceAsStream("/com/ats/basico/model/pojo/auxiliar/resource/municipioIBGE.txt")
			.readAllBytes(), "UTF-8").split("\n")[1 + Integer.parseInt(n) % 5570];
		entra();
		inclui("cadastroPais", "nome=PAIS CD " + n);
		inclui("cadastroEstado", "nome=ESTADO CD " + n, "uf=" + uf, "pais=PAIS CD " + n);
		HtmlPage cidade = abre("cadastroCidade").getHtmlElementById("pesquisa:incluir").click();
		preencheFormulario(cidade, "manutencao:", "nome=CIDADE CD " + n, "codigoIBGE=" + ibge.substring(0, 7), "pais=PAIS CD " + n);
		cidade = cidade.getHtmlElementById("manutencao:estados").click();
		preencheFormulario(cidade, "manutencao:", "estado=ESTADO CD " + n);
		confirma(cidade);
		HtmlPage dialogo = abre("cadastroCliente").getHtmlElementById("pesquisa:incluir").click();
		preencheFormulario(dialogo, "manutencao:", "nome=CLIENTE CD " + n, "cpf=" + FichaCadastralWebTest.cpf(n + "7771"),
			"cep=" + n + "000", "cidade=CIDADE CD " + n, "logradouro=RUA " + n, "numero=1", "bairro=CENTRO", "email=cd" + n + "@exemplo.com.br");
		for (String contato : new String[] { "ANA " + n, "BIA " + n }) {
			preencheFormulario(dialogo, "manutencao:", "contatoNome=" + contato, "contatoTipo=Outros", "contatoEmail=c" + n + "@exemplo.com.br");
			dialogo = dialogo.getHtmlElementById("manutencao:incluirContato").click();
		}
		for (String dependente : new String[] { "CAIO " + n, "DANI " + n }) {
			preencheFormulario(dialogo, "manutencao:", "dependenteNome=" + dependente, "dependenteParentesco=FILHO");
			dialogo = dialogo.getHtmlElementById("manutencao:incluirDependente").click();
		}
		confirma(dialogo);
		for (int tentativa = 0; ; tentativa++) {
			cliente.getPage(url("principal.ats"));
			HtmlPage pesquisa = abre("cadastroCliente");
			((HtmlInput) pesquisa.getElementById("pesquisa:filtro")).setValue("CLIENTE CD " + n);
			pesquisa = pesquisa.getHtmlElementById("pesquisa:pesquisar").click();
			for (HtmlElement linha : pesquisa.getHtmlElementById("pesquisa:dados").getElementsByTagName("tr")) {
				if (linha.asNormalizedText().contains("CLIENTE CD " + n) && !linha.getElementsByTagName("a").isEmpty()) {
					String id = linha.getElementsByTagName("a").get(0).getId();
					String alterar = id.substring(0, id.lastIndexOf(':') + 1) + "alterar";
					String texto = ((HtmlPage) pesquisa.getHtmlElementById(alterar).click()).asNormalizedText();
					for (String nome : new String[] { "ANA ", "BIA ", "CAIO ", "DANI " }) {
						assertTrue(texto, texto.contains(nome + n));
					}
					return;
				}
			}
			assertTrue(pesquisa.asNormalizedText(), tentativa < 10);
			Thread.sleep(1000);
		}
	}

	/** Inclui pelo diálogo da tela um registro com estes campos. */
	private void inclui(String acao, String... campos) throws Exception {
		HtmlPage dialogo = abre(acao).getHtmlElementById("pesquisa:incluir").click();
		preencheFormulario(dialogo, "manutencao:", campos);
		confirma(dialogo);
	}

	/** Confirma o diálogo, que não deve dar mensagem, e volta à página principal. */
	private void confirma(HtmlPage dialogo) throws Exception {
		HtmlPage depois = dialogo.getHtmlElementById("manutencao:confirmar").click();
		assertTrue(depois.asNormalizedText(), depois.getElementById("manutencao:mensagens") == null
			|| depois.getElementById("manutencao:mensagens").asNormalizedText().isEmpty());
		cliente.getPage(url("principal.ats"));
	}
}
