package com.ats.financeiro.view.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ats.basico.view.test.FichaCadastralWebTest;
import com.ats.framework.test.web.WebTestBase;
import com.ats.venda.test.VendaFixture;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Collection;
import java.util.zip.ZipInputStream;

import javax.mail.internet.MimeMessage;

import org.htmlunit.Page;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.htmlunit.html.HtmlTextArea;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * As telas de cadastro do financeiro e do banco pelo menu: inclui um registro, acha-o na pesquisa,
 * altera-o; um campo obrigatório vazio dá a mensagem da tela. Campos: "id=valor" (caixa de
 * seleção: o texto da opção, "*" a primeira; caixa de marcar: "true"); "~", "@" e "{data}" dão números,
 * letras e uma data próprios de cada execução, para os campos únicos.
 */
@RunWith(Parameterized.class)
public class CadastrosFinanceiroWebTest extends WebTestBase {

	@Parameters(name = "{0}")
	public static Collection<Object[]> telas() {
		return Arrays.asList(new Object[][] {
			{ "cadastroMoeda", "nome=Iene teste ~;simbolo=JPY;mascara=###,##0.00;ativo=true", "nome=Iene alterado ~", "simbolo=",
				"campo \"Símbolo\" é obrigatório" },
			{ "cadastroTipoDocumento", "descricao=Tipo teste ~;tipoDocto=@;tipo=RECEBER", "descricao=Tipo alterado ~", null, null },
			{ "cadastroCondicaoPagamento", "descricao=Condicao teste ~;codigo=9~;tipoPrazoCondPag=A_VISTA;tipoCondicao=AMBOS;ativo=true",
				null, "tipoPrazoCondPag=", "prazo da condição é obrigatório" },
			{ "cadastroOperacaoSaida", "descricao=Operacao teste ~;ativo=true;consideraVendas=true;consideraComissao=false;devolucaoCompra=false;notaFiscalManual=false;pedidoDevolucaoAoEstoque=false", "descricao=Operacao alterada ~", null, null },
			{ "cadastroOperacaoDocumentoPagar", "descricao=Operacao pagar teste ~;ativo=true;informarCentroCusto=NUNCA;informarContaCaixa=NUNCA", "descricao=Operacao pagar alterada ~", null, null },
			{ "cadastroAdmCartaoFinanceira", "nome=Adm teste ~;apelido=ADM~;tipoPessoa=Física;cpf=" + FichaCadastralWebTest.cpf("8" + String.format("%04d", EXECUCAO % 10000) + "1234") + ";tipoCartaoFinanceira=CARTAO;bandeira=CAPPTA;contaCaixaReceita=CX C ~;contaCaixaDespesa=CX D ~;ativo=true;intermediadorAtivo=true",
				"nome=Adm alterada ~", "bandeira=", "campo bandeira é obrigatório" },
			{ "cadastroCartaCliente", "nome=Carta teste ~;corpo=Prezado cliente;cobranca=true;ativo=true", "nome=Carta alterada ~", "nome=", "Nome: may not be null or empty" },
			{ "cadastroCentroCusto", "descricao=Centro teste ~;codigo=CC~;ativo=true;filiais=*", "descricao=Centro alterado ~", "codigo=", "campo \"Código\" é obrigatório" },
			{ "cadastroCotacaoMoeda", "valor=3.~1;moeda=Real;data={data}", "valor=4.~1", "moeda=", "Moeda não pode ficar em branco." },
			{ "cadastroCheque", "numeroCheque=~;filial=*;banco=001;agencia=1234;conta=5678;dataEmissao=01/01/2026;dataEntrada=01/01/2026;valorCheque=12.34;historico=Cheque teste;pessoa=Empresa Exemplo Ltda",
				"valorCheque=56.78", "numeroCheque=", "número do cheque" },
		});
	}

	private static final long EXECUCAO = System.currentTimeMillis() / 1000;
	private static final String NUMERO = String.valueOf(EXECUCAO % 10000);
	private static final String LETRAS = "" + (char) ('A' + EXECUCAO % 26) + (char) ('A' + EXECUCAO / 26 % 26);

	private final String acao;
	private final String campos;
	private final String alteracao;
	private final String erro;
	private final String mensagem;

	public CadastrosFinanceiroWebTest(String acao, String campos, String alteracao, String erro, String mensagem) {
		this.acao = acao;
		this.campos = campos.replace("~", NUMERO).replace("@", LETRAS).replace("{data}", new SimpleDateFormat("dd/MM/yyyy").format(new Date(EXECUCAO % 20000 * 86400000L)));
		this.alteracao = alteracao == null ? null : alteracao.replace("~", NUMERO);
		this.erro = erro;
		this.mensagem = mensagem;
	}

	@Test
	public void incluiPesquisaAltera() throws Exception {
		if (campos.contains("contaCaixa")) {
			// as contas caixa de receita (crédito) e de despesa (débito) da administradora, pelo seu cadastro, no
			// formato da máscara inicial (#.##.####) sob contas pai que outra execução já pode ter incluído
			for (String tipo : new String[] { "C", "D" }) {
				String raiz = tipo.equals("C") ? "6" : "8";
				for (String numero : new String[] { raiz, raiz + ".10", raiz + ".10." + String.format("%04d", EXECUCAO % 10000) }) {
					entra();
					HtmlPage conta = clica(abre("cadastroContaCaixa"), "form:incluir");
					((HtmlInput) conta.getElementById("form:contaCaixa")).setValue(numero);
					((HtmlInput) conta.getElementById("form:descricao")).setValue(numero.length() > 4 ? "CX " + tipo + " " + NUMERO : "CX " + tipo);
					((HtmlInput) conta.getElementById("form:debitoCredito")).setValue(tipo);
					((HtmlCheckBoxInput) conta.getElementById("form:ativo")).setChecked(true);
					HtmlPage resposta = clica(conta, "form:confirmar");
					if (numero.length() > 4) {
						semErro(resposta);
					}
				}
			}
		}
		entra();
		HtmlPage dialogo = clica(abre(acao), "consulta:incluir");
		if (erro != null) {
			HtmlPage falha = clica(preenche(dialogo, campos + ";" + erro), "manutencao:confirmar");
			assertTrue(falha.getUrl() + falha.asXml(), falha.asNormalizedText().contains(mensagem));
			dialogo = clica(falha, "manutencao:voltar");
			dialogo = clica(dialogo, "consulta:incluir");
		}
		semErro(clica(preenche(dialogo, campos), "manutencao:confirmar"));

		String valor = valor(campos);
		HtmlPage consulta = pesquisa(valor);
		assertTrue(consulta.asNormalizedText(), lista(consulta).contains(valor));
		if (alteracao == null) {
			return;
		}
		HtmlPage alteracaoPagina = link(consulta, "Alterar", valor).click();
		semErro(clica(preenche(alteracaoPagina, alteracao), "manutencao:confirmar"));
		String novo = valor(alteracao);
		consulta = pesquisa(novo);
		assertTrue(consulta.asNormalizedText(), lista(consulta).contains(novo));
	}

	/**
	 * Cartas a clientes: sem a carta, o envio dá a mensagem; uma carta simples, o segmento do cliente de uma venda
	 * (VendaFixture) e o cliente marcado: o e-mail chega ao servidor SMTP das configurações de e-mail da filial no
	 * endereço que o diálogo de Clientes dá ao cliente, com o nome dele, e o zip de Gerar cartas traz a carta em PDF com ele.
	 */
	@Test
	public void enviaEGeraCartas() throws Exception {
		Assume.assumeTrue(acao.equals("cadastroCartaCliente"));
		VendaFixture venda = new VendaFixture().cria().subGrupoESegmento();
		String email = "c" + venda.sufixo + "@exemplo.com.br";
		// as configurações de e-mail da filial 001 pelo SQL: o diálogo de Filiais não tem a autenticação e só as grava com a senha,
		// o regime tributário, o CNAE, o e-mail, o CEP e a cidade da filial, que a da carga não tem (e os outros testes contam com isso)
		try (Connection conexao = conexao()) {
			prepara(conexao, "update filial set configenvioemail_id = ? where id = (select id from pessoa where codigo = '001' and id in (select id from filial))", insereConfigEmail(conexao)).executeUpdate();
		}
		// o cliente, gravado pelo SQL, entra na pesquisa de Clientes pelo Reindexar da tela de índices
		entra();
		((HtmlAnchor) abre("manutencaoIndices").getFirstByXPath("//tr[td[1]='com.ats.basico.model.pojo.Cliente']//a[text()='Reindexar']")).click();
		entra();
		HtmlPage clientes = abre("cadastroCliente");
		((HtmlInput) clientes.getElementById("pesquisa:filtro")).setValue(venda.nomeCliente);
		HtmlPage dialogo = link(clica(clientes, "pesquisa:pesquisar"), "Alterar", venda.nomeCliente).click();
		// o CEP, que a filial da NF-e pede, e um CPF só dele (os clientes do VendaFixture têm todos o mesmo)
		semErro(clica(preenche(dialogo, "email=" + email + ";cep=01001000;cpf=" + FichaCadastralWebTest.cpf("7" + String.format("%08d",
			Long.parseLong(venda.sufixo)))), "manutencao:confirmar"));
		entra();
		semErro(clica(preenche(clica(abre(acao), "consulta:incluir"), "nome=Carta envio " + venda.sufixo
			+ ";corpo=<p>Prezado $NomeCliente</p>;cobranca=false;ativo=true"), "manutencao:confirmar"));
		entra();
		HtmlPage tela = clica(abre(acao), "envio:enviarEmail");
		assertTrue(tela.asNormalizedText(), tela.asNormalizedText().contains("Selecione a carta."));
		preencheFormulario(tela, "envio:", "carta=Carta envio " + venda.sufixo, "segmento=SEGMENTO " + venda.sufixo);
		tela = clica(tela, "envio:buscar");
		assertTrue(tela.asNormalizedText(), tela.asNormalizedText().contains(venda.nomeCliente));
		((HtmlCheckBoxInput) tela.getElementById("envio:clientes:0:selecionado")).setChecked(true);
		tela = clica(tela, "envio:enviarEmail");
		assertTrue(tela.asNormalizedText(), tela.asNormalizedText().contains("Cartas enviadas por e-mail."));
		String recebida = "";
		for (MimeMessage mensagem : smtp.getReceivedMessages()) {
			if (GreenMailUtil.getAddressList(mensagem.getAllRecipients()).contains(email)) {
				recebida = GreenMailUtil.getBody(mensagem);
			}
		}
		assertTrue(recebida, recebida.contains("Prezado " + venda.nomeCliente));
		Page zip = ((HtmlElement) tela.getElementById("envio:gerarCartas")).click();
		ZipInputStream arquivos = new ZipInputStream(zip.getWebResponse().getContentAsStream());
		assertEquals("Arquivo1.pdf", arquivos.getNextEntry().getName());
		String carta = PdfTextExtractor.getTextFromPage(new PdfReader(arquivos), 1);
		assertTrue(carta, carta.contains("Prezado " + venda.nomeCliente));
	}

	/** As configurações de e-mail do servidor SMTP dos testes (localhost, ats.smtp.port). */
	private static long insereConfigEmail(Connection conexao) throws Exception {
		ResultSet id = prepara(conexao, "insert into configenvioemail (id, version, porta, senha, servidorenvio, servidorrequerautentificacao, usuario)"
			+ " values (nextval('hibernate_sequence'), now(), ?, '', 'localhost', false, 'loja@exemplo.com.br') returning id",
			Integer.getInteger("ats.smtp.port")).executeQuery();
		id.next();
		return id.getLong(1);
	}

	private HtmlPage pesquisa(String valor) throws Exception {
		entra();
		HtmlPage consulta = abre(acao);
		// o índice de pesquisa mostra o registro novo depois de atualizado (cerca de um segundo)
		for (int tentativa = 0; tentativa < 5 && (tentativa == 0 || !lista(consulta).contains(valor)); tentativa++) {
			Thread.sleep(tentativa * 500L);
			((HtmlInput) consulta.getElementById("consulta:pesquisa")).setValue(valor);
			consulta = clica(consulta, "consulta:pesquisar");
		}
		return consulta;
	}

	private static String lista(HtmlPage consulta) {
		DomElement lista = consulta.getElementById("consulta:lista");
		return lista == null ? "" : lista.asNormalizedText();
	}

	private static String valor(String campos) {
		return campos.split(";")[0].split("=", 2)[1];
	}

	private static HtmlPage preenche(HtmlPage pagina, String campos) {
		for (String campo : campos.split(";")) {
			String[] par = campo.split("=", 2);
			DomElement elemento = pagina.getElementById("manutencao:" + par[0]);
			if (elemento instanceof HtmlSelect) {
				HtmlSelect select = (HtmlSelect) elemento;
				for (int i = 0; i < select.getOptionSize(); i++) {
					select.getOption(i).setSelected(par[1].equals("*") ? i == (select.isMultipleSelectEnabled() ? 0 : 1)
						: !par[1].isEmpty() && select.getOption(i).getText().equals(par[1]));
				}
			} else if (elemento instanceof HtmlCheckBoxInput) {
				((HtmlCheckBoxInput) elemento).setChecked(Boolean.parseBoolean(par[1]));
			} else if (elemento instanceof HtmlTextArea) {
				((HtmlTextArea) elemento).setText(par[1]);
			} else {
				((HtmlInput) elemento).setValue(par[1]);
			}
		}
		return pagina;
	}

	private static HtmlPage clica(HtmlPage pagina, String id) throws Exception {
		return ((HtmlElement) pagina.getElementById(id)).click();
	}

	/** O link da linha da pesquisa que mostra o valor (a lista pode trazer outros registros antes). */
	private static HtmlAnchor link(HtmlPage pagina, String texto, String valor) {
		return pagina.getAnchors().stream().filter(a -> a.asNormalizedText().equals(texto)
				&& a.getEnclosingElement("tr") != null && a.getEnclosingElement("tr").asNormalizedText().contains(valor))
			.findFirst().orElseThrow(() -> new AssertionError(pagina.asXml()));
	}

	private static void semErro(HtmlPage pagina) {
		String texto = pagina.asNormalizedText();
		assertFalse(texto, texto.contains("rro") && pagina.getElementById("manutencao") == null);
		assertFalse(pagina.getUrl() + pagina.asXml(), pagina.getByXPath("//ul/li").size() > 0 && !texto.contains("sucesso"));
	}
}
