/*
 * Drives the telephony screens through HtmlUnit and checks each result in the page text, in a
 * served file or in the database. The price-type test confirms the same dialog twice, first with
 * an empty name and then with one, and finds the record by a search. The activation test copies a
 * sale item into an activation row by SQL, edits its phone in the list, and checks both the
 * reloaded list and the sale item. The branch test seeds lookup rows by SQL, submits the form
 * three times (no store type, a fake image, a real one), polls the list until the branch appears,
 * and compares every telephony field and the served logo with what was sent.
 */
package com.ats.telefonia.view.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ats.basico.view.test.FichaCadastralWebTest;
import com.ats.framework.test.web.WebTestBase;
import com.ats.venda.test.VendaFixture;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.htmlunit.Page;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlFileInput;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;

/**
 * O cadastro de tipos de preço da telefonia: o nome vazio dá a mensagem da tela; com o nome, o tipo é gravado e a
 * pesquisa o lista. Uma filial de telefonia: sem o tipo de loja, a mensagem da regra; com ele, a operadora, a regional, o cust code,
 * a empresa, o horário de funcionamento, o telefone e o fax e a logomarca (um .png que não é imagem dá a mensagem da tela),
 * grava, e o Alterar da lista os mostra. O telefone da ativação de uma habilitação da venda (VendaFixture), mudado na lista e
 * salvo pela sua linha, é lido de novo e muda o item da venda.
 */
public class CadastroTelefoniaWebTest extends WebTestBase {

	@Test
	public void incluiTipoDePreco() throws Exception {
		entra();
		// The code is "TP" plus at most eight digits of the clock, e.g. nanoTime 123456789012
		// gives "TP56789012", so the later search matches only this run's record.
		String codigo = "TP" + System.nanoTime() % 100000000;
		HtmlPage dialogo = abre("cadastroTipoPreco").getHtmlElementById("consulta:incluir").click();
		// The empty name must keep the dialog open with the message, so the returned page still
		// holds the form that the second confirm fills.
		HtmlPage resposta = confirma(dialogo, codigo, "");
		assertTrue(resposta.asNormalizedText(), resposta.asNormalizedText().contains("Nome: "));
		confirma(resposta, codigo, "Preço " + codigo);
		// a pesquisa sem índice não sabe o total: a lista mostra as linhas até a última
		cliente.getPage(url("principal.ats"));
		HtmlForm pesquisa = abre("cadastroTipoPreco").getFormByName("consulta");
		pesquisa.getInputByName("consulta:pesquisa").setValue(codigo);
		HtmlPage lista = pesquisa.getInputByName("consulta:pesquisar").click();
		assertTrue(lista.asNormalizedText(), lista.asNormalizedText().contains("Preço " + codigo));
	}

	@Test
	public void ativacaoSalvaMudaOItemDaVenda() throws Exception {
		// The fixture's sufixo builds both keys: the contract ending in "0" and a phone ending in
		// "9".
		VendaFixture venda = new VendaFixture().cria();
		String contrato = venda.sufixo + "0", telefone = "11" + venda.sufixo + "9";
		// The connection stays open through the end of the test, because the same connection reads
		// the sale item at the end.
		try (Connection conexao = conexao()) {
			// a ativação da primeira habilitação da venda (nenhuma tela a faz de uma venda)
			prepara(conexao, "insert into ativacoesservicos (id, version, pedido_id, planotelefonia_id, operacaotelefonia_id, contrato, telefone,"
				+ " datavendaoperadora, valormensalplano) select nextval('hibernate_sequence'), now(), pedido_id, planotelefonia_id, operacaotelefonia_id,"
				+ " contrato, numerotelefone, datavendaoperadora, 50 from pedidoitemtelefonia where contrato = ?", contrato).executeUpdate();
			entra();
			HtmlPage lista = abre("cadastroAtivacoesServicos").getHtmlElementById("form:pesquisar").click();
			HtmlElement linha = ativacao(lista, contrato);
			// Both inputs are looked up inside the matched row, so the click saves only that line.
			linha.<HtmlInput>getFirstByXPath(".//input[contains(@id, ':numeroTelefone')]").setValue(telefone);
			linha.<HtmlElement>getFirstByXPath(".//input[contains(@id, ':salvar')]").click();
			// entra() runs again before the list is reopened, so the phone is read from a fresh
			// search rather than from the page just edited.
			entra();
			lista = abre("cadastroAtivacoesServicos").getHtmlElementById("form:pesquisar").click();
			assertEquals(telefone, ativacao(lista, contrato).<HtmlInput>getFirstByXPath(".//input[contains(@id, ':numeroTelefone')]").getValue());
			// The sale item is read straight from pedidoitemtelefonia, which shows that saving the
			// activation also wrote the item's phone.
			ResultSet item = prepara(conexao, "select numerotelefone from pedidoitemtelefonia where contrato = ?", contrato).executeQuery();
			assertTrue(item.next());
			assertEquals(telefone, item.getString(1));
		}
	}

	/**
	 * Returns the first table row in form:dados whose text contains the contract. If none does, it
	 * throws with the whole list text, so the failure shows what was listed.
	 */
	private static HtmlElement ativacao(HtmlPage lista, String contrato) {
		for (HtmlElement linha : lista.getHtmlElementById("form:dados").getElementsByTagName("tr")) {
			if (linha.asNormalizedText().contains(contrato)) {
				return linha;
			}
		}
		throw new AssertionError("Sem a ativação " + contrato + ": " + lista.asNormalizedText());
	}

	@Test
	public void incluiFilialDeTelefonia() throws Exception {
		// A five-digit number for non-negative clock values, e.g. 123456 % 90000 = 33456, giving
		// 43456. It also builds the CEP (n + "000") and the branch code "T" + n.substring(3).
		String n = String.valueOf(10000 + System.nanoTime() % 90000);
		Connection conexao = conexao();
		try {
			// nenhuma tela faz um tipo de loja
			prepara(conexao, "insert into tipoloja (id, version, codigo, descricao) values (nextval('hibernate_sequence'), now(), ?, ?)", n, "LOJA " + n).executeUpdate();
			prepara(conexao, "insert into cnae (id, version, ativo, codigocnae, descricao) values (nextval('hibernate_sequence'), now(), true, ?, ?)", "T" + n, "CNAE T" + n)
				.executeUpdate();
			// One statement with CTEs: the pais id feeds the estado insert, and the estado's id
			// and pais_id feed the cidade. The UF is "T" plus a letter from n % 26, e.g. 43456 %
			// 26 = 10 gives "TK".
			prepara(conexao, "with p as (insert into pais (id, version, ativo, nome) values (nextval('hibernate_sequence'), now(), true, ?) returning id),"
				+ " e as (insert into estado (id, version, ativo, nome, uf, pais_id) select nextval('hibernate_sequence'), now(), true, ?, ?, id from p returning id, pais_id)"
				+ " insert into cidade (id, version, ativo, nome, estado_id, pais_id) select nextval('hibernate_sequence'), now(), true, ?, id, pais_id from e",
				"PAIS T" + n, "ESTADO T" + n, "T" + (char) ('A' + Integer.parseInt(n) % 26), "CIDADE T" + n).executeUpdate();
		} finally {
			// The seeding connection is closed before any screen is used.
			conexao.close();
		}
		entra();
		HtmlPage dialogo = abre("cadastroFilial").getHtmlElementById("pesquisa:incluir").click();
		preencheFormulario(dialogo, "manutencao:", "nome=FILIAL TELEFONIA " + n, "tipoPessoa=Física", "cpf=" + FichaCadastralWebTest.cpf(n + "7771"),
			"codigoFilial=T" + n.substring(3), "cnae=CNAE T" + n, "regimeTributario=Lucro Real", "cep=" + n + "000", "cidade=CIDADE T" + n, "logradouro=RUA " + n,
			"numero=1", "bairro=CENTRO", "email=t" + n + "@exemplo.com.br", "servidorEnvio=localhost", "porta=25", "usuarioEmail=t" + n, "senhaEmail=" + n,
			"telefonia=true");
		// campos holds the telephony fields with the values that are checked again at the end. The
		// regional is the text of option 1 of the select, skipping option 0.
		String[] campos = { "operadora=VIVO", "regional=" + ((HtmlSelect) dialogo.getElementById("manutencao:regional")).getOption(1).getText(), "custCode=CC" + n,
			"codigoEmpresa=E001", "funcionamentoSegundaSexta_horaInicio=08:00", "funcionamentoSegundaSexta_horaFinal=18:00", "funcionamentoSabado_horaInicio=09:00",
			"funcionamentoSabado_horaFinal=13:00", "telefoneDdd=31", "telefoneFone=3333" + n.substring(1), "faxDdd=31", "faxFone=3334" + n.substring(1),
			"tipoLoja=LOJA " + n };
		// Arrays.copyOf drops the last entry, tipoLoja, so the first confirm is sent without a
		// store type.
		preencheFormulario(dialogo, "manutencao:", Arrays.copyOf(campos, campos.length - 1));
		dialogo = dialogo.getHtmlElementById("manutencao:confirmar").click();
		assertTrue(dialogo.asNormalizedText(), dialogo.asNormalizedText().contains("Tipo de Loja"));
		// The returned page keeps the other fields; only tipoLoja and senhaEmail are set again
		// before the next confirm.
		preencheFormulario(dialogo, "manutencao:", "tipoLoja=LOJA " + n, "senhaEmail=" + n);
		// um .png que não é imagem: a mensagem da tela
		File naoImagem = File.createTempFile("logomarca", ".png");
		Files.write(naoImagem.toPath(), "nao e imagem".getBytes());
		dialogo.<HtmlFileInput> getHtmlElementById("manutencao:logomarca").setFiles(naoImagem);
		dialogo = dialogo.getHtmlElementById("manutencao:confirmar").click();
		naoImagem.delete();
		assertTrue(dialogo.asNormalizedText(), dialogo.asNormalizedText().contains("A imagem não é suportada"));
		preencheFormulario(dialogo, "manutencao:", "senhaEmail=" + n);
		// A real 4x4 RGB PNG; its file length is later compared with the Content-Length of the
		// served logo.
		File logomarca = File.createTempFile("logomarca", ".png");
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", logomarca);
		dialogo.<HtmlFileInput> getHtmlElementById("manutencao:logomarca").setFiles(logomarca);
		HtmlPage depois = dialogo.getHtmlElementById("manutencao:confirmar").click();
		// The save counts as accepted when the messages area is missing or empty.
		assertTrue(depois.asNormalizedText(), depois.getElementById("manutencao:mensagens") == null || depois.getElementById("manutencao:mensagens").asNormalizedText().isEmpty());
		dialogo = null;
		// Polls up to ten times: the first search runs at once and each later one waits 1 s. The
		// assert fails on the eleventh pass, and the loop ends once an Alterar link appears in the
		// row holding the branch name.
		for (int tentativa = 0; dialogo == null; tentativa++) {
			assertTrue(depois.asNormalizedText(), tentativa < 10);
			Thread.sleep(tentativa == 0 ? 0 : 1000);
			cliente.getPage(url("principal.ats"));
			HtmlForm pesquisa = abre("cadastroFilial").getFormByName("pesquisa");
			pesquisa.getInputByName("pesquisa:filtro").setValue("FILIAL TELEFONIA " + n);
			HtmlAnchor alterar = pesquisa.getInputByName("pesquisa:pesquisar").<HtmlPage> click()
				.getFirstByXPath("//tr[td[contains(., 'FILIAL TELEFONIA " + n + "')]]//a[text()='Alterar']");
			dialogo = alterar == null ? null : alterar.<HtmlPage> click();
		}
		Page imagem = dialogo.getHtmlElementById("manutencao:visualizarLogomarca").click();
		// The served type and length must match the uploaded file, which shows that the stored
		// bytes come back unchanged.
		assertEquals("image/png", imagem.getWebResponse().getContentType());
		assertEquals(logomarca.length(), imagem.getWebResponse().getContentLength());
		logomarca.delete();
		// Each "id=value" entry is checked against "manutencao:" + id: a select by the text of its
		// selected option, any other element by its value attribute.
		for (String campo : campos) {
			HtmlElement elemento = dialogo.getHtmlElementById("manutencao:" + campo.split("=")[0]);
			assertEquals(campo, campo.split("=")[1], elemento instanceof HtmlSelect ? ((HtmlSelect) elemento).getSelectedOptions().get(0).getText() : elemento.getAttribute("value"));
		}
	}

	/**
	 * Fills codigoOficial and nome in the manutencao form and returns the page after confirmar.
	 * Callers use that page both for the error check and for the next submit.
	 */
	private static HtmlPage confirma(HtmlPage dialogo, String codigo, String nome) throws Exception {
		HtmlForm form = dialogo.getFormByName("manutencao");
		form.getInputByName("manutencao:codigoOficial").setValue(codigo);
		form.getInputByName("manutencao:nome").setValue(nome);
		return form.getInputByName("manutencao:confirmar").click();
	}
}
