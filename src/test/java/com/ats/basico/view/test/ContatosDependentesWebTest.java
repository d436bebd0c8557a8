package com.ats.basico.view.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;
import com.ats.framework.view.test.AlteracaoCadastrosWebTest;

import org.htmlunit.Page;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;

/**
 * O diálogo de clientes inclui um cliente com dois contatos e dois dependentes (pelos helpers de contato
 * adicional e de dependente do diálogo) e a ficha física (estado civil, fonte de renda, referência, dado bancário); aberto de
 * novo pela pesquisa para alteração, mostra tudo.
 * Os diálogos de cliente, fornecedor e transportadora mostram o campo livre obrigatório da sua tabela e guardam os telefones.
 * Um cliente pessoa jurídica guarda telefones, contato, sócio e limite de crédito, e a sua ficha cadastral os imprime.
 */
public class ContatosDependentesWebTest extends WebTestBase {

	@Test
	public void incluiClienteComContatosEDependentes() throws Exception {
		String n = String.valueOf(10000 + System.currentTimeMillis() % 90000);
		entra();
		cidade("CD " + n, String.valueOf((char) ('A' + n.charAt(3) - '0')) + (char) ('K' + n.charAt(4) - '0'), n);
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
		// a ficha cadastral física: fonte de renda, referência e dado bancário
		preencheFormulario(dialogo, "manutencao:", "rendaTipoAtividade=Autônomo", "rendaContato=EDU " + n, "rendaSalario=2500");
		dialogo = dialogo.getHtmlElementById("manutencao:incluirRenda").click();
		preencheFormulario(dialogo, "manutencao:", "referenciaTipo=Referência pessoal", "referenciaNome=FABIO " + n, "referenciaDdd=31",
			"referenciaTelefone=32221234");
		dialogo = dialogo.getHtmlElementById("manutencao:incluirReferencia").click();
		preencheFormulario(dialogo, "manutencao:", "bancoDescricao=GIL " + n, "banco=341", "bancoAgencia=1234", "bancoConta=5678",
			"estadoCivil=Casado");
		dialogo = dialogo.getHtmlElementById("manutencao:incluirBanco").click();
		confirma(dialogo);
		HtmlPage alteracao = alteracao("cadastroCliente", "CLIENTE CD " + n);
		String texto = alteracao.asNormalizedText();
		for (String nome : new String[] { "ANA ", "BIA ", "CAIO ", "DANI ", "EDU ", "FABIO ", "GIL " }) {
			assertTrue(texto, texto.contains(nome + n));
		}
		assertEquals("Casado", ((HtmlSelect) alteracao.getHtmlElementById("manutencao:estadoCivil")).getSelectedOptions().get(0).getText());
	}

	/** Uma fonte de renda assalariada com empresa e sem cargo é recusada com a mensagem do cargo. */
	@Test
	public void rendaAssalariadaSemCargo() throws Exception {
		entra();
		HtmlPage dialogo = abre("cadastroCliente").getHtmlElementById("pesquisa:incluir").click();
		preencheFormulario(dialogo, "manutencao:", "rendaTipoAtividade=Assalariado", "rendaEmpresa=EMPRESA", "rendaContato=EDU", "rendaSalario=2500");
		dialogo = dialogo.getHtmlElementById("manutencao:incluirRenda").click();
		assertTrue(dialogo.asNormalizedText(), dialogo.getHtmlElementById("manutencao:mensagens").asNormalizedText().contains("\"Cargo\""));
	}

	/**
	 * Um cliente pessoa jurídica com telefone e celular, um contato, um sócio (ficha cadastral jurídica) e limite de crédito
	 * (o sócio sem identidade e o limite negativo recusados com a mensagem da regra): gravado, achado pela pesquisa, o
	 * Alterar mostra tudo de novo; a ficha cadastral impressa traz os telefones e o sócio.
	 */
	@Test
	public void clientePessoaJuridicaComTelefonesSocioELimite() throws Exception {
		String n = String.valueOf(10000 + System.currentTimeMillis() % 90000);
		String nome = "CLIENTE PJ " + n;
		entra();
		cidade("PJ " + n, "P" + (char) ('A' + n.charAt(4) - '0'), n);
		HtmlPage dialogo = abre("cadastroCliente").getHtmlElementById("pesquisa:incluir").click();
		preencheFormulario(dialogo, "manutencao:", "contatoNome=ANA " + n, "contatoTipo=Outros", "contatoEmail=c" + n + "@exemplo.com.br");
		dialogo = dialogo.getHtmlElementById("manutencao:incluirContato").click();
		// o sócio sem identidade e o limite negativo dão as mensagens das regras
		// um nome de 40 letras, mais largo que a sua coluna na ficha
		preencheFormulario(dialogo, "manutencao:", "socioNome=SOCIO " + n + " RAIMUNDO NONATO PES FIM" + n, "socioCpf=" + FichaCadastralWebTest.cpf(n + "5551"));
		dialogo = dialogo.getHtmlElementById("manutencao:incluirSocio").click();
		assertTrue(dialogo.asNormalizedText(), dialogo.getHtmlElementById("manutencao:mensagens").asNormalizedText().contains("Identidade"));
		preencheFormulario(dialogo, "manutencao:", "socioIdentidade=MG" + n);
		dialogo = dialogo.getHtmlElementById("manutencao:incluirSocio").click();
		preencheFormulario(dialogo, "manutencao:", "nome=" + nome, "tipoPessoa=Jurídica",
			"cnpj=" + AlteracaoCadastrosWebTest.cnpj(String.format("%08d", Long.parseLong(n)) + "0001"), "cep=" + n + "000", "cidade=CIDADE PJ " + n,
			"logradouro=RUA " + n, "numero=1", "bairro=CENTRO", "email=pj" + n + "@exemplo.com.br", "telefoneDdd=31", "telefone=3333" + n,
			"celularDdd=31", "celular=9999" + n, "limiteCredito=-1");
		dialogo = dialogo.getHtmlElementById("manutencao:confirmar").click();
		assertTrue(dialogo.asNormalizedText(), dialogo.getHtmlElementById("manutencao:mensagens").asNormalizedText()
			.contains("Limite de crédito não pode ser menor que zero."));
		// o contato incluído, que a gravação recusada deixou sem id, recusa outro do mesmo nome
		preencheFormulario(dialogo, "manutencao:", "contatoNome=Ana " + n, "contatoTipo=Outros", "contatoEmail=c" + n + "@exemplo.com.br");
		dialogo = dialogo.getHtmlElementById("manutencao:incluirContato").click();
		assertTrue(dialogo.asNormalizedText(), dialogo.getHtmlElementById("manutencao:mensagens").asNormalizedText()
			.contains("Já existe um contato com este nome."));
		preencheFormulario(dialogo, "manutencao:", "tipoPessoa=Jurídica", "limiteCredito=1500");
		confirma(dialogo);

		HtmlPage alteracao = alteracao("cadastroCliente", nome);
		String texto = alteracao.asNormalizedText();
		assertTrue(texto, texto.contains("ANA " + n) && texto.contains("SOCIO " + n));
		assertEquals("3333" + n, ((HtmlInput) alteracao.getHtmlElementById("manutencao:telefone")).getValue());
		assertEquals("9999" + n, ((HtmlInput) alteracao.getHtmlElementById("manutencao:celular")).getValue());
		assertEquals("1500.0", ((HtmlInput) alteracao.getHtmlElementById("manutencao:limiteCredito")).getValue());
		HtmlPage relatorio = alteracao.getHtmlElementById("manutencao:ficha").click();
		// o PDF escapa os parênteses do telefone: "(31) 3333..." fica "\(31\) 3333..."
		String pdf = FichaCadastralWebTest.textoPdf(relatorio.getHtmlElementById("relatorio:pdf").click().getWebResponse()
			.getContentAsStream().readAllBytes());
		assertTrue(pdf, pdf.contains("31\\) 3333" + n) && pdf.contains("31\\) 9999" + n) && pdf.contains("SOCIO " + n) && pdf.contains("FIM" + n));
		// consultado, mostra também as listas (vazias) dos documentos, cheques, trocas, notas, créditos e vendas do cliente
		HtmlPage consulta = daLista("cadastroCliente", nome, "consultar");
		assertTrue(consulta.asNormalizedText(), consulta.getElementById("manutencao:docsAbertos") != null
			&& consulta.getElementById("manutencao:vendas") != null && consulta.asNormalizedText().contains("SOCIO " + n));
	}

	/**
	 * Um campo livre obrigatório (INTEIRO) de Cliente, de Fornecedor e de Transportadora, incluído pela tela de campos livres: o
	 * diálogo da pessoa sem ele dá a mensagem do campo; com ele, grava, e o Alterar da lista mostra o valor (e o telefone e o fax
	 * da pessoa; o tipo do fornecedor e da transportadora). O campo é
	 * desativado no fim (obrigatório, recusaria as pessoas dos outros testes).
	 */
	@Test
	public void campoLivreObrigatorioNosDialogosDePessoas() throws Exception {
		String n = String.valueOf(10000 + System.currentTimeMillis() % 90000);
		entra();
		cidade("CL " + n, "Q" + (char) ('A' + n.charAt(4) - '0'), n);
		inclui("cadastroTipoFornecedor", "nome=TIPO CL " + n, "ativo=true");
		String[][] telas = { { "Cliente", "cadastroCliente", null, null },
			{ "Fornecedor", "cadastroFornecedor", "tipoPessoa=Física", "tipoFornecedor=TIPO CL " + n },
			{ "Transportadora", "cadastroTransportadora", "tipoPessoa=Física", "tipoFornecedor=TIPO CL " + n } };
		for (int i = 0; i < telas.length; i++) {
			String rotulo = "Garantia " + telas[i][0] + " " + n;
			String nome = telas[i][0].toUpperCase() + " CL " + n;
			HtmlPage campo = abre("cadastroCampoLivre").getHtmlElementById("pesquisa:incluir").click();
			((HtmlSelect) campo.getHtmlElementById("manutencao:tabela")).getOptionByValue(telas[i][0]).setSelected(true);
			preencheFormulario(campo, "manutencao:", "campo=cl" + i + n, "rotulo=" + rotulo, "tipo=INTEIRO", "tamanho=3", "obrigatorio=true",
				"ativo=true");
			confirma(campo);
			try {
				HtmlPage dialogo = abre(telas[i][1]).getHtmlElementById("pesquisa:incluir").click();
				preencheFormulario(dialogo, "manutencao:", "nome=" + nome, telas[i][2], "cpf=" + FichaCadastralWebTest.cpf(n + "88" + i + "1"),
					"cep=" + n + "000", "cidade=CIDADE CL " + n, "logradouro=RUA " + n, "numero=1", "bairro=CENTRO", "email=cl" + i + n + "@exemplo.com.br",
					"telefoneDdd=31", "telefone=3333" + i + n, "faxDdd=31", "fax=4444" + i + n, telas[i][3]);
				dialogo = dialogo.getHtmlElementById("manutencao:confirmar").click();
				assertTrue(dialogo.asNormalizedText(), dialogo.getHtmlElementById("manutencao:mensagens").asNormalizedText().contains(rotulo));
				livre(dialogo, rotulo).setValue("24");
				confirma(dialogo);
				HtmlPage alteracao = alteracao(telas[i][1], nome);
				assertEquals("24", livre(alteracao, rotulo).getValue());
				assertEquals("3333" + i + n, ((HtmlInput) alteracao.getHtmlElementById("manutencao:telefone")).getValue());
				assertEquals("4444" + i + n, ((HtmlInput) alteracao.getHtmlElementById("manutencao:fax")).getValue());
				if (telas[i][3] != null) {
					HtmlSelect tipo = alteracao.getHtmlElementById("manutencao:tipoFornecedor");
					assertEquals("TIPO CL " + n, tipo.getSelectedOptions().get(0).getText());
				}
			} finally {
				HtmlAnchor alterar = null;
				for (int tentativa = 0; alterar == null && tentativa < 10; tentativa++) {
					entra();
					HtmlPage lista = abre("cadastroCampoLivre");
					((HtmlInput) lista.getHtmlElementById("pesquisa:stringPesquisa")).setValue("cl" + i + n);
					lista = lista.getHtmlElementById("pesquisa:pesquisar").click();
					alterar = lista.getFirstByXPath("//tr[td[normalize-space(.)='cl" + i + n + "']]//a[text()='Alterar']");
					Thread.sleep(alterar == null ? 1000 : 0);
				}
				HtmlPage alteracao = alterar.click();
				preencheFormulario(alteracao, "manutencao:", "ativo=false");
				confirma(alteracao);
			}
		}
	}

	/** A entrada do campo livre com este rótulo no diálogo. */
	private static HtmlInput livre(HtmlPage dialogo, String rotulo) {
		return dialogo.getFirstByXPath("//label[normalize-space(.)='" + rotulo + "']/following-sibling::input[1]");
	}

	/** O país, o estado (com esta UF) e a cidade ("CIDADE " + sufixo) com um código do IBGE escolhido por n. */
	private void cidade(String sufixo, String uf, String n) throws Exception {
		String ibge = new String(getClass().getResourceAsStream("/com/ats/basico/model/pojo/auxiliar/resource/municipioIBGE.txt")
			.readAllBytes(), "UTF-8").split("\n")[1 + Integer.parseInt(n) % 5570];
		inclui("cadastroPais", "nome=PAIS " + sufixo);
		inclui("cadastroEstado", "nome=ESTADO " + sufixo, "uf=" + uf, "pais=PAIS " + sufixo);
		HtmlPage cidade = abre("cadastroCidade").getHtmlElementById("pesquisa:incluir").click();
		preencheFormulario(cidade, "manutencao:", "nome=CIDADE " + sufixo, "codigoIBGE=" + ibge.substring(0, 7), "pais=PAIS " + sufixo);
		cidade = cidade.getHtmlElementById("manutencao:estados").click();
		preencheFormulario(cidade, "manutencao:", "estado=ESTADO " + sufixo);
		confirma(cidade);
	}

	/** O diálogo aberto pelo Alterar da linha da pesquisa que mostra o nome (o índice é atualizado depois da gravação). */
	private HtmlPage alteracao(String acao, String nome) throws Exception {
		return daLista(acao, nome, "alterar");
	}

	/** O diálogo aberto pelo link (consultar, alterar) da linha da pesquisa que mostra o nome. */
	private HtmlPage daLista(String acao, String nome, String link) throws Exception {
		for (int tentativa = 0; ; tentativa++) {
			cliente.getPage(url("principal.ats"));
			HtmlPage pesquisa = abre(acao);
			((HtmlInput) pesquisa.getElementById("pesquisa:filtro")).setValue(nome);
			pesquisa = pesquisa.getHtmlElementById("pesquisa:pesquisar").click();
			for (HtmlElement linha : pesquisa.getHtmlElementById("pesquisa:dados").getElementsByTagName("tr")) {
				if (linha.asNormalizedText().contains(nome) && !linha.getElementsByTagName("a").isEmpty()) {
					String id = linha.getElementsByTagName("a").get(0).getId();
					return pesquisa.getHtmlElementById(id.substring(0, id.lastIndexOf(':') + 1) + link).click();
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
