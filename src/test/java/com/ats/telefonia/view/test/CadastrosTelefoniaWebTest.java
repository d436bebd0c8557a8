package com.ats.telefonia.view.test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;
import com.ats.venda.test.VendaFixture;

import java.util.Arrays;
import java.util.Collection;

import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * Os cadastros de telefonia (e os de telefonia da venda) sobre os beans genéricos de pesquisa e manutenção: um
 * engano dá a mensagem da tela; a inclusão grava, a lista acha o registro e a alteração o muda. Campos "id=valor"
 * (# é o código único do teste; num combo, o valor é o índice da opção). Os planos e serviços do extrato salvam a lista
 * inteira: o ativo marcado na linha é lido de novo; os ciclos de importação marcados na lista são excluídos.
 */
@RunWith(Parameterized.class)
public class CadastrosTelefoniaWebTest extends WebTestBase {

	@Parameters(name = "{0}")
	public static Collection<Object[]> telas() {
		return Arrays.asList(new Object[][] {
			// ação do menu, campos, itens (| separa um do outro), engano e sua mensagem (nada: a tela não confere nada), alteração
			{ "cadastroOperacaoTelefonia", "codigoOficial=#;descricao=Operação #;tipoOperacao=1;valorAcrescimoAparelho=5", null, "valorAcrescimoAparelho=x", "Erro de conversão", "descricao=Operação # alterada" },
			{ "cadastroPlanoExtratoOperadora", "descricao=Plano #;tipoPlanoExtrato=1;codigoPlanosAuxiliar=A#", null, null, null, "descricao=Plano # alterado" },
			{ "cadastroPlanoTelefonia", "codigoOficial=#;descricao=Plano #;tipoPlano=1;codigoPlanoNaOperadora=P#", null, null, null, "descricao=Plano # alterado" },
			{ "cadastroPrecoChipOperadoraRegional", "operadora=1;regionalTelefonia=1;preco=#;dataVigencia=01/01/2026", null, "dataVigencia=32/13/2026", "não pode ser entendida como uma data", "preco=1#" },
			{ "cadastroPromocaoTelefonia", "codigoOficial=#;nome=Promoção #;periodo_dataInicio=01/01/2026;periodo_dataFinal=31/12/2026;ativo=true",
				"item_valor=10;item_percComissao=1|item_valor=20;item_percComissao=2", "", "pelo menos um item promocional", "nome=Promoção # alterada" },
			{ "cadastroServicoExtratoOperadora", "descricao=Serviço #;tipoPlanoExtrato=1;codigoPlanosAuxiliar=S#", null, null, null, "descricao=Serviço # alterado" },
			// grupo, unidade, perfil de imposto e classificação fiscal (* é o sufixo dos que o teste grava)
			{ "cadastroProdutoSincronizacaoTelefonia", "codigo=#;descricao=Produto #;descricaoReduzida=P#;grupo=GRUPO *;unidade=UNIDADE *;imposto=IMPOSTO *;classificacaoFiscal=9*", null, "descricao=",
				"O preenchimento do campo \"Descrição\" é obrigatório.", "descricao=Produto # alterado" },
			{ "cadastroServicoSincronizacaoTelefonia", "codigo=#;descricao=Serviço #;descricaoReduzida=S#;grupo=GRUPO *;unidade=UNIDADE *;classificacaoFiscal=9*", null, "descricao=",
				"O preenchimento do campo \"Descrição\" é obrigatório.", "descricao=Serviço # alterado" },
			{ "cadastroTipoTabelaPrecoTelefonia", "codigoOficial=#;nome=Tabela #;dataVigencia=01/01/2026", null, "nome=", "Nome: may not be null or empty", "nome=Tabela # alterada" },
			{ "cadastroVinculoOperacaoExtrato", "texto=Texto #;tipoBusca=1;colunaChave=1;ativo=true", null, null, null, "texto=Texto # alterado" },
			{ "cadastroAtivacoesServicos", "contrato=#;numeroTelefone=11999990000;dataVendaOperadora=01/02/2026;valorMensalPlano=10", null, "valorMensalPlano=x", "Erro de conversão", "contrato=#9" },
			{ "cadastroCicloImportacao", "tipoExtrato=1;codigoAgenteVenda=#;quinzenaCiclo=1;mesCiclo=1;anoCiclo=2026", null, "anoCiclo=x", "Erro de conversão", "codigoAgenteVenda=#9" },
			{ "cadastroItemExtratoComissao", "data=01/02/2026;ntc=#;codMobile=M#;plano=Plano;tipoOperacao=Ativação;valor=10;comissaoValida=S", null, "valor=x", "Erro de conversão", "ntc=#9" },
			{ "cadastroItemExtratoPrice", "data=01/02/2026;ntc=#;codMobile=M#;imei=I#;valor=10;juros=1", null, "data=x", "não pode ser entendida como uma data", "ntc=#9" },
		});
	}

	private final String acao;
	private final String campos;
	private final String itens;
	private final String engano;
	private final String mensagem;
	private final String alteracao;
	// até seis algarismos: um preço de oito sairia na lista como 1.2345678E7
	private final String codigo = String.valueOf(System.nanoTime() % 1000000);

	public CadastrosTelefoniaWebTest(String acao, String campos, String itens, String engano, String mensagem, String alteracao) {
		this.acao = acao;
		this.campos = campos;
		this.itens = itens;
		this.engano = engano;
		this.mensagem = mensagem;
		this.alteracao = alteracao;
	}

	@Test
	public void incluiAchaEAltera() throws Exception {
		if (campos.contains("*")) {
			cadastrosItem();
		}
		entra();
		HtmlPage lista = abre(acao);
		HtmlPage dialogo = lista.getHtmlElementById(id(lista, "incluir")).click();
		if (mensagem != null) {
			preenche(dialogo, campos + ";" + engano);
			dialogo = dialogo.getHtmlElementById(id(dialogo, "confirmar")).click();
			assertTrue(dialogo.asNormalizedText(), dialogo.asNormalizedText().contains(mensagem));
		}
		if (alteracao == null) {
			return;
		}
		preenche(dialogo, campos);
		// o preço de cada tabela padrão da filial que outro teste tenha gravado
		for (DomElement preco : dialogo.getElementsByTagName("input")) {
			if (preco.getId().contains(":precos:")) {
				((HtmlInput) preco).setValue("10");
			}
		}
		for (String item : itens == null ? new String[0] : itens.split("\\|")) {
			preenche(dialogo, item);
			dialogo = dialogo.getHtmlElementById(id(dialogo, "incluirItem")).click();
		}
		dialogo.getHtmlElementById(id(dialogo, "confirmar")).click();

		String alterado = alteracao.substring(alteracao.indexOf('=') + 1).replace("#", codigo);
		HtmlAnchor alterar = linha(acha(codigo), codigo);
		assertNotNull("Sem o registro " + codigo, alterar);
		dialogo = alterar.click();
		if (itens != null) {
			String tabela = dialogo.getElementById(id(dialogo, "itens")).asNormalizedText();
			assertTrue(tabela, tabela.contains("10.0") && tabela.contains("20.0"));
		}
		preenche(dialogo, alteracao);
		dialogo.getHtmlElementById(id(dialogo, "confirmar")).click();
		lista = acha(alterado);
		assertNotNull("Sem a alteração " + alterado, linha(lista, alterado));
		// a lista que se salva inteira (Salvar lista): o ativo marcado na linha é lido de novo
		if (lista.getElementById(id(lista, "salvarLista")) != null) {
			ativo(lista, alterado).setChecked(true);
			lista.getHtmlElementById(id(lista, "salvarLista")).click();
			assertTrue(ativo(acha(alterado), alterado).isChecked());
		}
		// os ciclos marcados na coluna de seleção saem da lista (sem nenhum marcado, nada sai)
		if (lista.getElementById(id(lista, "excluirSelecionados")) != null) {
			lista = lista.getHtmlElementById(id(lista, "excluirSelecionados")).click();
			assertNotNull(lista.asNormalizedText(), linha(lista, alterado));
			linha(lista, alterado).getEnclosingElement("tr").<HtmlCheckBoxInput>getFirstByXPath(".//input[contains(@id, ':selecionado')]").setChecked(true);
			lista = lista.getHtmlElementById(id(lista, "excluirSelecionados")).click();
			assertNull(lista.asNormalizedText(), linha(lista, alterado));
		}
	}

	private static HtmlCheckBoxInput ativo(HtmlPage lista, String texto) {
		return linha(lista, texto).getEnclosingElement("tr").getFirstByXPath(".//input[contains(@id, ':ativo')]");
	}

	/** Abre a lista pelo menu e pesquisa o código até achar o texto (o índice é atualizado depois da gravação). */
	private HtmlPage acha(String texto) throws Exception {
		cliente.getCache().setMaxSize(0);
		for (int tentativa = 0; ; tentativa++) {
			cliente.getPage(url("principal.ats"));
			HtmlPage lista = abre(acao);
			DomElement pesquisa = lista.getElementById(id(lista, "pesquisa"));
			if (pesquisa != null) {
				((HtmlInput) pesquisa).setValue(codigo);
			}
			lista = lista.getHtmlElementById(id(lista, "pesquisar")).click();
			if (linha(lista, texto) != null || tentativa == 10) {
				return lista;
			}
			Thread.sleep(1000);
		}
	}

	private static HtmlAnchor linha(HtmlPage lista, String texto) {
		for (HtmlAnchor link : lista.getAnchors()) {
			if ("Alterar".equals(link.asNormalizedText()) && link.getEnclosingElement("tr").asNormalizedText().contains(texto)) {
				return link;
			}
		}
		return null;
	}

	private static VendaFixture cadastrosItem;

	private static VendaFixture cadastrosItem() throws Exception {
		if (cadastrosItem == null) {
			cadastrosItem = new VendaFixture().criaCadastrosItem();
		}
		return cadastrosItem;
	}

	private void preenche(HtmlPage dialogo, String lista) throws Exception {
		for (String campo : lista.split(";")) {
			String[] par = campo.split("=", 2);
			DomElement elemento = dialogo.getElementById(id(dialogo, par[0]));
			String valor = par[1].replace("#", codigo);
			if (valor.contains("*")) {
				((HtmlSelect) elemento).getOptionByText(valor.replace("*", cadastrosItem().sufixo)).setSelected(true);
			} else if (elemento instanceof HtmlSelect) {
				((HtmlSelect) elemento).getOption(Integer.parseInt(valor)).setSelected(true);
			} else if (elemento instanceof HtmlCheckBoxInput) {
				((HtmlCheckBoxInput) elemento).setChecked(Boolean.parseBoolean(valor));
			} else {
				((HtmlInput) elemento).setValue(valor);
			}
		}
	}

	private static String id(HtmlPage pagina, String campo) {
		return pagina.getForms().get(0).getId() + ":" + campo;
	}
}
