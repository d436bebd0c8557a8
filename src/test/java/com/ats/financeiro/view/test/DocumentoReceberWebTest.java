package com.ats.financeiro.view.test;

import static org.junit.Assert.assertTrue;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.view.test.FichaCadastralWebTest;
import com.ats.financeiro.model.bo.LiquidacaoDocumentoSimplesBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.auxiliar.LiquidacaoDocumentoSimples;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.impl.ApplicationContextProvider;
import com.ats.framework.test.web.WebTestBase;
import com.ats.framework.util.DateUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.htmlunit.Page;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlOption;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.hibernate.SessionFactory;
import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Um documento a receber e um a pagar de duas parcelas, incluídos pelas telas de cadastro (o a receber
 * com a operação de entrada simples da carga inicial, ambos com a moeda Real), com o banco, a
 * carteira, o tipo de documento e a operação a pagar feitos pelas suas telas; as consultas e os
 * relatórios do financeiro os mostram e imprimem.
 */
public class DocumentoReceberWebTest extends WebTestBase {

	private static final long N = 100 + System.currentTimeMillis() % 900;
	private static final String CODIGO = "DR" + System.currentTimeMillis() % 100000;
	private static final SimpleDateFormat DATA = new SimpleDateFormat("dd/MM/yyyy");
	private static final String HOJE = DATA.format(new Date());

	private static boolean criado;

	@Test
	public void incluiDuasParcelasEAlteraUma() throws Exception {
		criaDocumentos();
		for (String tipo : new String[] { "Receber", "Pagar" }) {
			String codigo = CODIGO.replace("DR", "D" + tipo.charAt(0));
			entra();
			HtmlPage lista = clica(abre("cadastroDocumento" + tipo), "consulta:pesquisar");
			assertTrue(lista.asNormalizedText(), lista.asNormalizedText().contains(codigo + "/1") && lista.asNormalizedText().contains(codigo + "/2"));
			for (HtmlElement linha : lista.getHtmlElementById("consulta:lista").getElementsByTagName("tr")) {
				if (linha.asNormalizedText().contains(codigo + "/2")) {
					HtmlPage dialogo = linha.getElementsByTagName("a").get(1).click();
					preencheFormulario(dialogo, "manutencao:", "valorOriginal=175.5");
					semErro(clica(dialogo, "manutencao:confirmar"));
				}
			}
			entra();
			lista = clica(abre("cadastroDocumento" + tipo), "consulta:pesquisar");
			assertTrue(lista.asNormalizedText(), lista.asNormalizedText().contains("175.5"));
		}
	}

	@Test
	public void consultasMostramAsParcelas() throws Exception {
		criaDocumentos();
		// um documento vencido antes do mês: o saldo anterior do fluxo de caixa
		semErro(inclui("cadastroDocumentoReceber", "filial=Loja Exemplo", "pessoa=Empresa Exemplo Ltda", "tipoDocumento=DUPLICATA " + N, "dataEmissao=" + vencimento(-41),
			"numeroParcelas=1", "banco=BANCO DR " + N, "carteira=CARTEIRA " + N, "moeda=Real", "operacao=ENTRADA SIMPLES",
			"codigoDocumento=" + CODIGO.replace("DR", "DA") + "/1", "sequencialParcela=1", "dataVencimento=" + vencimento(-40), "valorOriginal=61.25"));
		for (String acao : new String[] { "consultaMovimentoDocReceber", "consultaMovimentoDocPagar", "consultaDocumentoEmissaoDuplicata", "consultaVencimento",
			"consultaSinteticaVencRec", "consultaFluxoDeCaixa", "consultaSelecaoDocumento" }) {
			entra();
			HtmlPage tela = abre(acao);
			if (tela.getElementById("consulta:filiais") != null) {
				for (HtmlOption filial : ((HtmlSelect) tela.getElementById("consulta:filiais")).getOptions()) {
					filial.setSelected(!filial.getValueAttribute().isEmpty());
				}
			}
			if (tela.getElementById("consulta:vencimentoFinal") != null) {
				preencheFormulario(tela, "consulta:", "vencimentoFinal=" + vencimento(90));
			}
			if (tela.getElementById("consulta:emissaoInicio") != null) {
				preencheFormulario(tela, "consulta:", "emissaoInicio=" + vencimento(-1));
			}
			tela = clica(tela, "consulta:consultar");
			assertTrue(acao + ": " + tela.asNormalizedText(), tela.asNormalizedText().contains(HOJE));
			if (tela.getElementById("consulta:imprimir") != null) {
				Page pdf = ((HtmlElement) tela.getElementById("consulta:imprimir")).click();
				String texto = FichaCadastralWebTest.textoPdf(pdf.getWebResponse().getContentAsStream().readAllBytes());
				assertTrue(acao + ": " + pdf.getWebResponse().getContentAsString(), texto.startsWith("%PDF") && (!acao.equals("consultaVencimento") || texto.contains(HOJE))
					&& !texto.contains("Filial: null") && !texto.contains("com.ats."));
				// o fluxo de caixa imprime o saldo anterior que a consulta calculou, e o primeiro dia o soma ao seu saldo
				Matcher saldos = Pattern.compile("(?s).*\\(saldoAnterior\\)[^(]*\\(([^)]*)\\).*?\\(saldoDoDia\\)[^(]*\\(([^)]*)\\)[^(]*\\(saldoAcumulado\\)[^(]*\\(([^)]*)\\).*").matcher(texto);
				assertTrue(texto, !acao.equals("consultaFluxoDeCaixa") || saldos.matches() && Double.parseDouble(saldos.group(1)) != 0 && !saldos.group(2).equals(saldos.group(3)));
			}
			if (tela.getElementById("consulta:planilha") != null) {
				String celulas = planilha(tela, "consulta:planilha");
				assertTrue(acao + ": " + celulas, celulas.contains(CODIGO + "/1") && celulas.contains("Filial: Loja Exemplo") && !celulas.contains("saldoAnterior\t0\n"));
			}
		}
	}

	/** O ajuste grava a autorização do cartão da parcela a receber; a gestão autoriza a liquidação da a pagar. */
	@Test
	public void ajustaCartaoEAutorizaLiquidacao() throws Exception {
		criaDocumentos();
		String[][] telas = { { "cadastroAjusteDocReceber", "DR", "ajustar", "AUT" + N }, { "cadastroGestaoVencimentosPagar", "DP", "autorizar", "autorizada" } };
		for (String[] tela : telas) {
			String parcela = CODIGO.replace("DR", tela[1]) + "/1";
			HtmlPage dialogo = linha(tela[0], parcela).getElementsByTagName("a").get(1).click();
			if (dialogo.getElementById("manutencao:codigoAutorizacaoCartao") != null) {
				preencheFormulario(dialogo, "manutencao:", "codigoAutorizacaoCartao=" + tela[3]);
			}
			semErro(clica(dialogo, "manutencao:" + tela[2]));
			assertTrue(tela[0], linha(tela[0], parcela).asNormalizedText().contains(tela[3]));
		}
	}

	/**
	 * Uma parcela a receber liquidada pelo serviço de liquidação simples (nenhuma tela desta base
	 * liquida um documento): o movimento sai na consulta de movimentos com o seu recibo, a forma de
	 * pagamento na consulta de liquidações, e a consulta imprimível, aberta pelo botão "Relatório de liquidações" dos movimentos,
	 * o imprime no relatório de liquidações, analítico e sintético, em PDF e em planilha, cada impressão com a última consulta da página.
	 */
	@Test
	public void liquidacaoSaiNasConsultasENosRelatorios() throws Exception {
		criaDocumentos();
		String parcela = CODIGO.replace("DR", "DL") + "/1";
		liquida(parcela, 80.0, "DINHEIRO " + N);
		entra();
		HtmlPage movimentos = clica(abre("consultaMovimentoDocConsulta"), "consulta:consultar");
		Page recibo = null;
		for (HtmlElement linha : movimentos.getHtmlElementById("consulta:lista").getElementsByTagName("tr")) {
			if (linha.asNormalizedText().contains(parcela) && linha.asNormalizedText().contains("Recibo")) {
				recibo = linha.getElementsByTagName("a").get(0).click();
			}
		}
		assertTrue(movimentos.asNormalizedText(), recibo != null && FichaCadastralWebTest.textoPdf(recibo.getWebResponse().getContentAsStream().readAllBytes()).contains("80,00"));
		entra();
		HtmlPage liquidacoes = clica(abre("consultaLiquidacao"), "consulta:consultar");
		assertTrue(liquidacoes.asNormalizedText(), liquidacoes.asNormalizedText().contains("DINHEIRO " + N));
		// o botão "Relatório de liquidações" dos movimentos abre a consulta que dá ao relatório o tipo, as filiais, o período e a visão de
		// cada consulta da página: a de ontem, sem liquidações, nada; a de hoje, a liquidação
		entra();
		HtmlPage imprimivel = clica(abre("consultaMovimentoDocConsulta"), "consulta:imprimir");
		((HtmlSelect) imprimivel.getElementById("form:tipo")).getOptionByValue("RECEBER").setSelected(true);
		for (HtmlOption filial : ((HtmlSelect) imprimivel.getElementById("form:filiais")).getOptions()) {
			filial.setSelected(!filial.getValueAttribute().isEmpty());
		}
		preencheFormulario(imprimivel, "form:", "dataInicio=" + vencimento(-1), "dataFinal=" + vencimento(-1));
		imprimivel = clica(clica(imprimivel, "form:consultar"), "form:exibir");
		assertTrue(imprimivel.asNormalizedText(), imprimivel.asNormalizedText().contains("Não há dados para serem impressos."));
		for (String visao : new String[] { "ANALITICO", "SINTETICO" }) {
			preencheFormulario(imprimivel, "form:", "dataInicio=" + HOJE, "dataFinal=" + HOJE, "tipoVisao=" + visao);
			imprimivel = clica(imprimivel, "form:consultar");
			assertTrue(imprimivel.asXml(), imprimivel.asNormalizedText().contains("DINHEIRO " + N));
			Page pdf = ((HtmlElement) imprimivel.getElementById("form:exibir")).click();
			String texto = FichaCadastralWebTest.textoPdf(pdf.getWebResponse().getContentAsStream().readAllBytes());
			// o analítico imprime os movimentos; o sintético, o total de cada forma de pagamento das liquidações; os tipos de fornecedor, nenhum
			assertTrue(visao + ": " + texto, texto.contains("LIQUIDACAO_TOTAL") == visao.equals("ANALITICO") && texto.contains("80,00")
				&& texto.matches("(?s).*\\(DINHEIRO " + N + "\\)[^(]*\\(80,00\\).*") == visao.equals("SINTETICO") && !texto.contains("({})"));
			// a planilha, as mesmas linhas: os movimentos ou as formas de pagamento
			String celulas = planilha(imprimivel, "form:planilha");
			assertTrue(visao + ": " + celulas, celulas.contains(visao.equals("ANALITICO") ? parcela : "DINHEIRO " + N) && !celulas.contains("{}"));
		}
	}

	/** A consulta sintética de vencimentos a receber soma só as parcelas a receber: a a pagar do mesmo dia fica de fora. */
	@Test
	public void sinteticaDeVencimentosSomaSoOAReceber() throws Exception {
		criaDocumentos();
		String dia = vencimento(1000 + (int) N);
		incluiReceberEPagar("S", dia, "210.40", "210.40");
		entra();
		HtmlPage tela = clica(abre("consultaSinteticaVencRec"), "consulta:consultar");
		HtmlElement linha = tela.getFirstByXPath("//table[@id='consulta:lista']//tr[td[normalize-space(.)='" + dia + "']]");
		assertTrue(tela.asNormalizedText(), linha != null && linha.asNormalizedText().contains("210.4"));
	}

	/**
	 * Dois documentos a receber de um cliente (410,70 e 389,30, vencimentos 40 dias um depois do outro), o primeiro liquidado: a
	 * movimentação a receber, a sintética, a seleção de documentos e a consulta de vencimentos, com o cliente e o período de vencimento
	 * digitados, listam só os documentos do filtro; a consulta de liquidações, com o cliente, o período da liquidação e os
	 * documentos a receber, só a sua liquidação; o relatório de liquidações
	 * imprime a liquidação, sem os movimentos de entrada dos documentos.
	 */
	@Test
	public void consultasListamSoOFiltroDaTela() throws Exception {
		criaDocumentos();
		String cliente = "CLIENTE DR" + N, primeiro = CODIGO.replace("DR", "DF") + "/1", segundo = CODIGO.replace("DR", "DF") + "/2";
		String v1 = vencimento(2000 + (int) N), v2 = vencimento(2040 + (int) N);
		incluiCliente(cliente, "DR", 'D', "14", "004211", "00003");
		String[] documento = { "filial=Loja Exemplo", "pessoa=" + cliente, "tipoDocumento=DUPLICATA " + N, "dataEmissao=" + HOJE, "numeroParcelas=2",
			"banco=BANCO DR " + N, "carteira=CARTEIRA " + N, "moeda=Real", "operacao=ENTRADA SIMPLES" };
		semErro(inclui("cadastroDocumentoReceber", documento, "codigoDocumento=" + primeiro, "sequencialParcela=1", "dataVencimento=" + v1, "valorOriginal=410.70"));
		semErro(inclui("cadastroDocumentoReceber", documento, "codigoDocumento=" + segundo, "sequencialParcela=2", "dataVencimento=" + v2, "valorOriginal=389.30"));
		// o cliente deixa de fora os documentos da Empresa Exemplo (vencidos hoje), o período de v1 o segundo
		for (String fim : new String[] { v2, v1 }) {
			entra();
			HtmlPage movimentos = abre("consultaMovimentoDocReceber");
			preencheFormulario(movimentos, "consulta:", "tipoPeriodo=Data de vencimento", "dataInicio=" + HOJE, "dataFinal=" + fim, "pessoa=" + cliente);
			String lista = clica(movimentos, "consulta:consultar").getHtmlElementById("consulta:lista").asNormalizedText();
			assertTrue(lista, lista.contains(primeiro) && lista.contains(segundo) == fim.equals(v2) && !lista.contains(CODIGO + "/1"));
			entra();
			HtmlPage sintetica = abre("consultaSinteticaVencRec");
			preencheFormulario(sintetica, "consulta:", "vencimentoInicio=" + HOJE, "vencimentoFinal=" + fim, "cliente=" + cliente);
			sintetica = clica(sintetica, "consulta:consultar");
			lista = sintetica.getHtmlElementById("consulta:lista").asNormalizedText();
			assertTrue(lista, linha(sintetica, v1).contains("410.7") && linha(sintetica, v2).contains("389.3") == fim.equals(v2) && !lista.contains(HOJE));
			for (String acao : new String[] { "consultaSelecaoDocumento", "consultaVencimento" }) {
				entra();
				HtmlPage tela = abre(acao);
				preencheFormulario(tela, "consulta:", "vencimentoInicio=" + HOJE, "vencimentoFinal=" + fim, "pessoa=" + cliente);
				lista = clica(tela, "consulta:consultar").getHtmlElementById("consulta:lista").asNormalizedText();
				assertTrue(acao + ": " + lista, lista.contains("410.7") && lista.contains("389.3") == fim.equals(v2) && !lista.contains(CODIGO + "/1"));
			}
		}
		liquida(primeiro, 410.70, "PIX " + N);
		// o dia, e os documentos a pagar, deixam a liquidação de fora
		for (String[] filtro : new String[][] { { HOJE, "RECEBER" }, { vencimento(-1), "RECEBER" }, { HOJE, "PAGAR" } }) {
			entra();
			HtmlPage liquidacoes = abre("consultaLiquidacao");
			((HtmlSelect) liquidacoes.getElementById("consulta:tipo")).getOptionByValue(filtro[1]).setSelected(true);
			preencheFormulario(liquidacoes, "consulta:", "dataInicio=" + filtro[0], "dataFinal=" + filtro[0], "pessoa=" + cliente);
			String formas = clica(liquidacoes, "consulta:consultar").asNormalizedText();
			assertTrue(formas, (formas.contains("PIX " + N) && formas.contains("410.7")) == (filtro[0].equals(HOJE) && filtro[1].equals("RECEBER"))
				&& !formas.contains("DINHEIRO " + N) && !formas.contains("Erro inesperado"));
		}
		entra();
		HtmlPage imprimivel = clica(abre("consultaMovimentoDocConsulta"), "consulta:imprimir");
		((HtmlSelect) imprimivel.getElementById("form:tipo")).getOptionByValue("RECEBER").setSelected(true);
		for (HtmlOption filial : ((HtmlSelect) imprimivel.getElementById("form:filiais")).getOptions()) {
			filial.setSelected(!filial.getValueAttribute().isEmpty());
		}
		preencheFormulario(imprimivel, "form:", "dataInicio=" + HOJE, "dataFinal=" + HOJE);
		Page pdf = ((HtmlElement) clica(imprimivel, "form:consultar").getElementById("form:exibir")).click();
		String texto = FichaCadastralWebTest.textoPdf(pdf.getWebResponse().getContentAsStream().readAllBytes());
		assertTrue(texto, texto.contains("410,70") && !texto.contains("389,30") && !texto.contains("ENTRADA_DOCUMENTO"));
	}

	/**
	 * Um pagamento incluído pela sua tela deixa o diálogo limpo para o próximo: o segundo, no mesmo
	 * diálogo, é outro pagamento (não a inclusão repetida do primeiro, que dava "Registro duplicado"), e a
	 * lista dos pagamentos lê as suas observações (texto, não um objeto grande do PostgreSQL).
	 */
	@Test
	public void pagamentoIncluidoLimpaODialogo() throws Exception {
		inclui("cadastroCondicaoPagamento", "descricao=CONDICAO " + N, "codigo=8" + N, "tipoPrazoCondPag=A_VISTA", "tipoCondicao=AMBOS", "ativo=true");
		HtmlPage dialogo = inclui("cadastroPagamento", "condicaoPagamento=CONDICAO " + N, "data=" + HOJE, "observacao=PRIMEIRO " + N);
		assertTrue(dialogo.asNormalizedText(), ((HtmlInput) dialogo.getElementById("manutencao:observacao")).getValue().isEmpty());
		preencheFormulario(dialogo, "manutencao:", "condicaoPagamento=CONDICAO " + N, "data=" + HOJE, "observacao=SEGUNDO " + N);
		semErro(clica(dialogo, "manutencao:confirmar"));
		entra();
		String lista = clica(abre("cadastroPagamento"), "consulta:pesquisar").asNormalizedText();
		assertTrue(lista, lista.contains("PRIMEIRO " + N) && lista.contains("SEGUNDO " + N));
	}

	/**
	 * As parcelas avulsas de um pagamento entram na tabela do diálogo: com a condição de pagamento também, a mensagem da
	 * regra; sem ela, o pagamento é gravado e o Alterar da lista mostra as parcelas.
	 */
	@Test
	public void pagamentoComParcelasAvulsas() throws Exception {
		inclui("cadastroCondicaoPagamento", "descricao=AVULSA " + N, "codigo=6" + N, "tipoPrazoCondPag=A_VISTA", "tipoCondicao=AMBOS", "ativo=true");
		entra();
		HtmlPage dialogo = clica(abre("cadastroPagamento"), "consulta:incluir");
		preencheFormulario(dialogo, "manutencao:", "condicaoPagamento=AVULSA " + N, "data=" + HOJE, "observacao=AVULSAS " + N);
		for (String[] parcela : new String[][] { { vencimento(30), "60.5", "P1" }, { vencimento(60), "39.5", "P2" } }) {
			preencheFormulario(dialogo, "manutencao:", "parcela_dataVencimento=" + parcela[0], "parcela_valorParcela=" + parcela[1], "parcela_documento=" + parcela[2]);
			dialogo = clica(dialogo, "manutencao:incluirParcela");
		}
		dialogo = clica(dialogo, "manutencao:confirmar");
		assertTrue(dialogo.asNormalizedText(), dialogo.asNormalizedText().contains("Se forem informadas parcelas avulsas, não é permitido informar a condição de pagamento."));
		preencheFormulario(dialogo, "manutencao:", "condicaoPagamento=");
		semErro(clica(dialogo, "manutencao:confirmar"));
		dialogo = linha("cadastroPagamento", "AVULSAS " + N).getElementsByTagName("a").get(1).click();
		String parcelas = dialogo.getElementById("manutencao:parcelas").asNormalizedText();
		assertTrue(parcelas, parcelas.contains(vencimento(30) + "\t60.5\tP1") && parcelas.contains(vencimento(60) + "\t39.5\tP2"));
	}

	/**
	 * Depois de incluir um documento, o diálogo volta com um documento novo com os padrões dos
	 * parâmetros (o banco padrão, gravado pela tela de configuração), não com o incluído limpo.
	 */
	@Test
	public void documentoIncluidoVoltaComOBancoPadrao() throws Exception {
		criaDocumentos();
		padroes("BANCO DR " + N, "");
		try {
			HtmlPage dialogo = inclui("cadastroDocumentoReceber", "filial=Loja Exemplo", "pessoa=Empresa Exemplo Ltda", "tipoDocumento=DUPLICATA " + N,
				"dataEmissao=" + HOJE, "numeroParcelas=1", "carteira=CARTEIRA " + N, "moeda=Real", "operacao=ENTRADA SIMPLES",
				"codigoDocumento=" + CODIGO.replace("DR", "DB") + "/1", "sequencialParcela=1", "dataVencimento=" + HOJE, "valorOriginal=60");
			semErro(dialogo);
			HtmlSelect banco = (HtmlSelect) dialogo.getElementById("manutencao:banco");
			assertTrue(dialogo.asNormalizedText(), banco.getSelectedOptions().get(0).getText().contains("BANCO DR " + N));
			assertTrue(((HtmlInput) dialogo.getElementById("manutencao:codigoDocumento")).getValue().isEmpty());
		} finally {
			padroes("", "");
		}
	}

	/**
	 * Os padrões dos documentos, sem banco nem carteira padrão, recusam o documento da tela Documentos com a mensagem que
	 * aponta a configuração; gravados por ela (Utilitários > Configurações), o documento é incluído, está na lista e é alterado
	 * pelo Alterar dela.
	 */
	@Test
	public void documentoComOBancoEACarteiraPadraoDaConfiguracao() throws Exception {
		criaDocumentos();
		String[] documento = { "filial=Loja Exemplo", "pessoa=Empresa Exemplo Ltda", "tipoDocumento=DUPLICATA " + N,
			"codigoDocumento=" + CODIGO.replace("DR", "DG") + "/1", "dataEmissao=" + HOJE, "dataVencimento=" + HOJE, "moeda=Real", "valorOriginal=70" };
		padroes("", "");
		String falha = inclui("cadastroDocumento", documento).asNormalizedText();
		assertTrue(falha, falha.contains("inserido um banco padrão") && falha.contains("Configuração do Documento Receber/Pagar"));
		padroes("BANCO DR " + N, "CARTEIRA " + N);
		try {
			semErro(inclui("cadastroDocumento", documento));
			HtmlElement linha = linha("cadastroDocumento", CODIGO.replace("DR", "DG") + "/1");
			HtmlPage dialogo = linha.getElementsByTagName("a").get(1).click();
			preencheFormulario(dialogo, "manutencao:", "valorOriginal=72.5");
			semErro(clica(dialogo, "manutencao:confirmar"));
			assertTrue(linha("cadastroDocumento", CODIGO.replace("DR", "DG") + "/1").asNormalizedText().contains("72.5"));
		} finally {
			padroes("", "");
		}
	}

	/**
	 * Um documento a pagar e um a receber com uma operação que sempre pede centro de custo e conta caixa (a a receber gravada
	 * no banco: nenhuma tela a faz): sem rateios, a mensagem da regra;
	 * os rateios (por percentual) entram nas tabelas do diálogo, o de conta caixa sem a conta dá a mensagem da regra; gravados,
	 * o Alterar da lista mostra-os com o seu valor. O desconto e o acréscimo da tela Documentos são gravados e mostrados pelo
	 * Alterar; um desconto do valor todo dá a mensagem da regra.
	 */
	@Test
	public void rateiosDescontoEAcrescimoDosDocumentos() throws Exception {
		criaDocumentos();
		inclui("cadastroOperacaoDocumentoPagar", "descricao=RATEIO " + N, "ativo=true", "informarCentroCusto=SEMPRE", "informarContaCaixa=SEMPRE");
		inclui("cadastroCentroCusto", "descricao=CENTRO DR " + N, "codigo=CD" + N, "ativo=true", "filiais=Loja Exemplo");
		for (String conta : new String[] { "3", "3.10", "3.10." + String.format("%04d", N) }) {
			entra();
			HtmlPage dialogo = clica(abre("cadastroContaCaixa"), "form:incluir");
			preencheFormulario(dialogo, "form:", "contaCaixa=" + conta, "descricao=" + (conta.length() > 4 ? "CX DR " + N : "CX DR"), "debitoCredito=C", "ativo=true");
			HtmlPage resposta = clica(dialogo, "form:confirmar");
			if (conta.length() > 4) {
				semErro(resposta);
			}
		}
		// a operação a receber que sempre pede os rateios (nenhuma tela a faz)
		try (Connection conexao = conexao();
			PreparedStatement comando = prepara(conexao, "insert into operacao (id, version, ativo, descricao, geracontabilidade) values (nextval('hibernate_sequence'), now(), true, ?, false);"
				+ " insert into operacaodocumento (id, informarcentrocusto, informarcontacaixa) values (currval('hibernate_sequence'), 1, 1);"
				+ " insert into operacaodocumentoreceber (id) values (currval('hibernate_sequence'))", "RATEIO RECEBER " + N)) {
			comando.execute();
		}
		for (String[] tipo : new String[][] { { "Pagar", "RATEIO " + N, "sempre solicitar o preenchimento do centro de custo" },
			{ "Receber", "RATEIO RECEBER " + N, "obrigatório informar pelo menos um centro de custo" } }) {
			String codigo = CODIGO.replace("DR", "R" + tipo[0].charAt(0)) + "/1";
			entra();
			HtmlPage dialogo = clica(abre("cadastroDocumento" + tipo[0]), "consulta:incluir");
			preencheFormulario(dialogo, "manutencao:", "filial=Loja Exemplo", "pessoa=Empresa Exemplo Ltda", "tipoDocumento=DUPLICATA " + N, "dataEmissao=" + HOJE,
				"numeroParcelas=1", "banco=BANCO DR " + N, "carteira=CARTEIRA " + N, "moeda=Real", "operacao=" + tipo[1], "codigoDocumento=" + codigo,
				"sequencialParcela=1", "dataVencimento=" + HOJE, "valorOriginal=200");
			dialogo = clica(dialogo, "manutencao:confirmar");
			assertTrue(dialogo.asNormalizedText(), dialogo.asNormalizedText().contains(tipo[2]));
			// o diálogo recusado volta com o banco e a carteira padrão (nenhum): são escolhidos de novo
			preencheFormulario(dialogo, "manutencao:", "banco=BANCO DR " + N, "carteira=CARTEIRA " + N, "centroCusto_centroCusto=CENTRO DR " + N,
				"centroCusto_percentual=100");
			dialogo = clica(dialogo, "manutencao:incluir_centroCusto");
			preencheFormulario(dialogo, "manutencao:", "contaCaixa_percentual=100");
			dialogo = clica(clica(dialogo, "manutencao:incluir_contaCaixa"), "manutencao:confirmar");
			assertTrue(dialogo.asNormalizedText(), dialogo.asNormalizedText().contains("A conta caixa não pode ficar em branco."));
			dialogo = clica(dialogo, "manutencao:rateiosContaCaixa:0:excluir_contaCaixa");
			preencheFormulario(dialogo, "manutencao:", "banco=BANCO DR " + N, "carteira=CARTEIRA " + N, "contaCaixa_contaCaixa=CX DR " + N, "contaCaixa_percentual=100");
			semErro(clica(clica(dialogo, "manutencao:incluir_contaCaixa"), "manutencao:confirmar"));
			dialogo = linha("cadastroDocumento" + tipo[0], codigo).getElementsByTagName("a").get(1).click();
			String centros = dialogo.getElementById("manutencao:rateiosCentroCusto").asNormalizedText();
			String contas = dialogo.getElementById("manutencao:rateiosContaCaixa").asNormalizedText();
			assertTrue(centros, centros.contains("CENTRO DR " + N) && centros.contains("200"));
			assertTrue(contas, contas.contains("CX DR " + N) && contas.contains("200"));
			preencheFormulario(dialogo, "manutencao:", "valorOriginal=250");
			semErro(clica(dialogo, "manutencao:confirmar"));
		}
		String[] documento = { "filial=Loja Exemplo", "pessoa=Empresa Exemplo Ltda", "tipoDocumento=DUPLICATA " + N,
			"codigoDocumento=" + CODIGO.replace("DR", "DD") + "/1", "dataEmissao=" + HOJE, "dataVencimento=" + HOJE, "moeda=Real", "valorOriginal=90" };
		padroes("BANCO DR " + N, "CARTEIRA " + N);
		try {
			String falha = inclui("cadastroDocumento", documento, "valorDescontoDocto=90").asNormalizedText();
			assertTrue(falha, falha.contains("O desconto não pode ser maior ou igual ao valor original."));
			semErro(inclui("cadastroDocumento", documento, "valorDescontoDocto=5", "valorAcrescimo=2"));
			HtmlPage dialogo = linha("cadastroDocumento", CODIGO.replace("DR", "DD") + "/1").getElementsByTagName("a").get(1).click();
			assertTrue(((HtmlInput) dialogo.getElementById("manutencao:valorDescontoDocto")).getValue().equals("5.0")
				&& ((HtmlInput) dialogo.getElementById("manutencao:valorAcrescimo")).getValue().equals("2.0"));
		} finally {
			padroes("", "");
		}
	}

	/**
	 * Um documento a receber (410,70) e um a pagar (150,15) de mesmo vencimento: a consulta de vencimentos a receber soma o dia sem
	 * o a pagar, e a a pagar sem o a receber (não 560,85); a impressão segue a escolha.
	 */
	@Test
	public void vencimentosDoTipoEscolhido() throws Exception {
		criaDocumentos();
		String dia = vencimento(3000 + (int) N);
		incluiReceberEPagar("V", dia, "410.70", "150.15");
		for (String[] escolha : new String[][] { { "Receber", "410.7", "410,70", "150,15" }, { "Pagar", "150.15", "150,15", "410,70" } }) {
			entra();
			HtmlPage tela = abre("consultaVencimento");
			preencheFormulario(tela, "consulta:", "consultaReceber=" + escolha[0], "vencimentoInicio=" + dia, "vencimentoFinal=" + dia);
			tela = clica(tela, "consulta:consultar");
			String lista = tela.getHtmlElementById("consulta:lista").asNormalizedText();
			assertTrue(lista, lista.contains(escolha[1]) && !lista.contains("560.85"));
			Page pdf = ((HtmlElement) tela.getElementById("consulta:imprimir")).click();
			String texto = FichaCadastralWebTest.textoPdf(pdf.getWebResponse().getContentAsStream().readAllBytes());
			assertTrue(texto, texto.contains(escolha[2]) && !texto.contains(escolha[3]) && !texto.contains("560,85"));
		}
	}

	/**
	 * Um documento a receber de um cliente: a sintética de vencimentos a receber, aberta outra vez pelo menu com o mesmo cliente
	 * escolhido de novo, lista outra vez só o do cliente (a pessoa já lida na sessão não falha ao converter o cliente); a emissão de
	 * duplicatas, pela pessoa, deixa fora os documentos da Empresa Exemplo do mesmo período.
	 */
	@Test
	public void clienteEscolhidoOutraVez() throws Exception {
		criaDocumentos();
		String nome = "CLIENTE DS" + N, parcela = CODIGO.replace("DR", "DS") + "/1", dia = vencimento(60);
		incluiCliente(nome, "DS", 'S', "15", "004212", "00004");
		semErro(inclui("cadastroDocumentoReceber", "filial=Loja Exemplo", "pessoa=" + nome, "tipoDocumento=DUPLICATA " + N, "dataEmissao=" + HOJE,
			"numeroParcelas=1", "banco=BANCO DR " + N, "carteira=CARTEIRA " + N, "moeda=Real", "operacao=ENTRADA SIMPLES", "codigoDocumento=" + parcela,
			"sequencialParcela=1", "dataVencimento=" + dia, "valorOriginal=410.70"));
		entra();
		for (int vez = 0; vez < 2; vez++) {
			cliente.getPage(url("principal.ats"));
			HtmlPage sintetica = abre("consultaSinteticaVencRec");
			preencheFormulario(sintetica, "consulta:", "cliente=" + nome);
			sintetica = clica(sintetica, "consulta:consultar");
			String lista = sintetica.getHtmlElementById("consulta:lista").asNormalizedText();
			assertTrue(vez + ": " + lista, linha(sintetica, dia).contains("410.7") && !lista.contains(HOJE));
		}
		cliente.getPage(url("principal.ats"));
		HtmlPage emissao = abre("consultaDocumentoEmissaoDuplicata");
		preencheFormulario(emissao, "consulta:", "vencimentoInicio=" + HOJE, "vencimentoFinal=" + dia, "pessoa=" + nome);
		String lista = clica(emissao, "consulta:consultar").getHtmlElementById("consulta:lista").asNormalizedText();
		assertTrue(lista, lista.contains(parcela) && !lista.contains(CODIGO + "/1"));
	}

	/**
	 * A emissão de duplicatas com a filial 001 e a pessoa da sua empresa (a Empresa Exemplo) escolhidas juntas lista os documentos dela, e
	 * aberta outra vez na mesma sessão lista de novo (a pessoa do filtro não fica como o proxy da sessão).
	 */
	@Test
	public void emissaoDeDuplicatasPelaFilialEPelaEmpresa() throws Exception {
		criaDocumentos();
		entra();
		for (int vez = 0; vez < 2; vez++) {
			cliente.getPage(url("principal.ats"));
			HtmlPage emissao = abre("consultaDocumentoEmissaoDuplicata");
			((HtmlSelect) emissao.getElementById("consulta:filial")).getOptionByValue("001").setSelected(true);
			preencheFormulario(emissao, "consulta:", "emissaoInicio=" + HOJE, "pessoa=Empresa Exemplo Ltda");
			String lista = clica(emissao, "consulta:consultar").getHtmlElementById("consulta:lista").asNormalizedText();
			assertTrue(vez + ": " + lista, lista.contains(CODIGO + "/1"));
		}
	}

	/** Grava o banco e a carteira padrão dos documentos (pelo texto da opção; "" nenhum) pela tela de configuração. */
	private void padroes(String banco, String carteira) throws Exception {
		entra();
		configura("documentoReceberPagarConfiguracao", "form:", "bancoDefault=" + banco, "carteiraDefault=" + carteira);
	}

	/** Liquida a parcela pelo BO de liquidação simples, com uma forma de pagamento (nova, sem integrações), numa sessão web de teste do ADMIN. */
	@SuppressWarnings("unchecked")
	private static void liquida(final String parcela, final double valor, final String forma) {
		final ApplicationContext contexto = ApplicationContextProvider.getApplicationContext();
		TenantUtil.bind(new Runnable() {
			@Override
			public void run() {
				RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest()));
				try {
					new TransactionTemplate((PlatformTransactionManager) contexto.getBean("transactionManager")).execute(new TransactionCallbackWithoutResult() {
						@Override
						protected void doInTransactionWithoutResult(TransactionStatus status) {
							AcessoService<Permissao> acesso = (AcessoService<Permissao>) contexto.getBean("acessoService");
							assertTrue(acesso.logIn("ADMIN", "admin") && acesso.selecionaFilial(((SimpleLookupFacade<Filial>) contexto.getBean("filialLookup")).lookupPorChave("001"))
								&& acesso.selecionaDataAcesso(DateUtil.getDataAtual()));
							FormaPagamento dinheiro = new FormaPagamento();
							dinheiro.setDescricao(forma);
							dinheiro.setAtivo(true);
							dinheiro.setIntegraBanco(false);
							dinheiro.setIntegraCaixa(false);
							dinheiro.setIntegraCartaoFinanceira(false);
							dinheiro.setIntegraChPreDatado(false);
							dinheiro.setIntegraConvenio(false);
							dinheiro.setIntegraCredito(false);
							dinheiro.setIntegraAgrupamentoDocto(false);
							dinheiro.setIsLiquidacaoDevolucao(false);
							((SessionFactory) contexto.getBean("sessionFactory")).getCurrentSession().save(dinheiro);
							LiquidacaoDocumentoSimples liquidacao = new LiquidacaoDocumentoSimples();
							liquidacao.setDocumento((Documento) ((SessionFactory) contexto.getBean("sessionFactory")).getCurrentSession()
								.createQuery("from DocumentoReceber where codigoDocumento = ?").setString(0, parcela).uniqueResult());
							liquidacao.setDataPagamento(DateUtil.getDataAtual());
							liquidacao.setValorPagamento(valor);
							liquidacao.setFormaLiquidacao(new FormaLiquidacao());
							liquidacao.getFormaLiquidacao().setFormaPagamento(dinheiro);
							liquidacao.getFormaLiquidacao().setValor(valor);
							((LiquidacaoDocumentoSimplesBO<LiquidacaoDocumentoSimples>) contexto.getBean("liquidacaoDocumentoSimplesBO")).inclui(liquidacao);
						}
					});
				} finally {
					RequestContextHolder.resetRequestAttributes();
				}
			}
		}, INQUILINO).run();
	}

	/** O texto da linha da lista com a data dada ("" sem ela). */
	private static String linha(HtmlPage tela, String data) {
		HtmlElement linha = tela.getFirstByXPath("//table[@id='consulta:lista']//tr[td[normalize-space(.)='" + data + "']]");
		return linha == null ? "" : linha.asNormalizedText();
	}

	private HtmlElement linha(String acao, String parcela) throws Exception {
		entra();
		for (HtmlElement linha : clica(abre(acao), "consulta:pesquisar").getHtmlElementById("consulta:lista").getElementsByTagName("tr")) {
			if (linha.asNormalizedText().contains(parcela)) {
				return linha;
			}
		}
		throw new AssertionError(acao + ": " + parcela);
	}

	/**
	 * Banco, carteira, tipo de documento e operação a pagar pelas suas telas, e as duas parcelas de um
	 * documento a receber e de um a pagar pelas telas dos documentos (uma vez).
	 */
	/** Um documento a receber e um a pagar da Empresa Exemplo, de mesmo vencimento, incluídos pelas suas telas. */
	private void incluiReceberEPagar(String prefixo, String dia, String valorReceber, String valorPagar) throws Exception {
		for (String tipo : new String[] { "Receber", "Pagar" }) {
			semErro(inclui("cadastroDocumento" + tipo, "filial=Loja Exemplo", "pessoa=Empresa Exemplo Ltda", "tipoDocumento=DUPLICATA " + N,
				"dataEmissao=" + HOJE, "numeroParcelas=1", "banco=BANCO DR " + N, "carteira=CARTEIRA " + N, "moeda=Real",
				"operacao=" + (tipo.equals("Receber") ? "ENTRADA SIMPLES" : "PAGAR " + N), "codigoDocumento=" + CODIGO.replace("DR", prefixo + tipo.charAt(0)) + "/1",
				"sequencialParcela=1", "dataVencimento=" + dia, "valorOriginal=" + (tipo.equals("Receber") ? valorReceber : valorPagar)));
		}
	}

	/** O cliente numa cidade (com o seu país e estado) que o teste inclui pelas telas. */
	private void incluiCliente(String nome, String sigla, char uf, String ibge, String cpf, String cep) throws Exception {
		inclui("cadastroPais", "nome=PAIS " + sigla + N);
		inclui("cadastroEstado", "nome=ESTADO " + sigla + N, "uf=" + uf + (char) ('A' + N % 26), "pais=PAIS " + sigla + N);
		entra();
		HtmlPage cidade = clica(abre("cadastroCidade"), "pesquisa:incluir");
		preencheFormulario(cidade, "manutencao:", "nome=CIDADE " + sigla + N, "codigoIBGE=" + ibge + N + "05", "pais=PAIS " + sigla + N);
		cidade = clica(cidade, "manutencao:estados");
		preencheFormulario(cidade, "manutencao:", "estado=ESTADO " + sigla + N);
		semErro(clica(cidade, "manutencao:confirmar"));
		inclui("cadastroCliente", "nome=" + nome, "cpf=" + FichaCadastralWebTest.cpf(N + cpf), "cep=" + N + cep, "cidade=CIDADE " + sigla + N,
			"logradouro=RUA " + sigla + N, "numero=7", "bairro=CENTRO", "email=" + sigla.toLowerCase() + N + "@exemplo.com.br");
	}

	private void criaDocumentos() throws Exception {
		if (criado) {
			return;
		}
		criado = true;
		inclui("cadastroBanco", "codigo=" + codigoBancoLivre(), "nome=BANCO DR " + N);
		inclui("cadastroCarteira", "codigo=C" + N, "descricao=CARTEIRA " + N, "ambasReceberPagar=AMBOS", "banco=BANCO DR " + N);
		inclui("cadastroTipoDocumento", "tipoDocto=" + System.currentTimeMillis() / 1000 % 10 + (char) ('A' + System.currentTimeMillis() / 10000 % 26), "descricao=DUPLICATA " + N, "tipo=AMBOS");
		inclui("cadastroOperacaoDocumentoPagar", "descricao=PAGAR " + N, "ativo=true", "informarCentroCusto=NUNCA", "informarContaCaixa=NUNCA");
		for (String tipo : new String[] { "Receber", "Pagar" }) {
			String[] documento = { "filial=Loja Exemplo", "pessoa=Empresa Exemplo Ltda", "tipoDocumento=DUPLICATA " + N, "dataEmissao=" + HOJE,
				"numeroParcelas=2", "banco=BANCO DR " + N, "carteira=CARTEIRA " + N, "moeda=Real",
				"operacao=" + (tipo.equals("Receber") ? "ENTRADA SIMPLES" : "PAGAR " + N) };
			// sem o código, a tela dá a mensagem do campo
			HtmlPage falha = inclui("cadastroDocumento" + tipo, documento, "sequencialParcela=1", "dataVencimento=" + HOJE, "valorOriginal=100");
			assertTrue(falha.asNormalizedText(), falha.asNormalizedText().contains("O preenchimento do campo \"Código\" é obrigatório."));
			for (int parcela = 1; parcela <= 2; parcela++) {
				semErro(inclui("cadastroDocumento" + tipo, documento, "codigoDocumento=" + CODIGO.replace("DR", "D" + tipo.charAt(0)) + "/" + parcela,
					"sequencialParcela=" + parcela, "dataVencimento=" + vencimento(30 * parcela - 30), "valorOriginal=" + 50 * (parcela + 1)));
			}
			if (tipo.equals("Receber")) {
				// a parcela que o teste da liquidação liquida
				semErro(inclui("cadastroDocumentoReceber", documento, "codigoDocumento=" + CODIGO.replace("DR", "DL") + "/1", "sequencialParcela=1",
					"dataVencimento=" + HOJE, "valorOriginal=80"));
			}
		}
	}

	/** O texto da planilha que o botão dá. */
	private static String planilha(HtmlPage tela, String botao) throws Exception {
		Page planilha = ((HtmlElement) tela.getElementById(botao)).click();
		return textoPlanilha(planilha);
	}

	private static String vencimento(int dias) {
		return DATA.format(new Date(System.currentTimeMillis() + dias * 86400000L));
	}

	private HtmlPage inclui(String acao, String... campos) throws Exception {
		return inclui(acao, new String[0], campos);
	}

	private HtmlPage inclui(String acao, String[] comuns, String... campos) throws Exception {
		entra();
		HtmlPage consulta = abre(acao);
		HtmlPage dialogo = clica(consulta, consulta.getElementById("pesquisa:incluir") != null ? "pesquisa:incluir" : "consulta:incluir");
		preencheFormulario(dialogo, "manutencao:", comuns);
		preencheFormulario(dialogo, "manutencao:", campos);
		HtmlPage resposta = clica(dialogo, "manutencao:confirmar");
		if (!acao.startsWith("cadastroDocumento")) {
			semErro(resposta);
		}
		return resposta;
	}

	private static void semErro(HtmlPage resposta) {
		assertTrue(resposta.asNormalizedText(), resposta.getByXPath("//li").isEmpty() || resposta.asNormalizedText().contains("sucesso"));
	}

	private static HtmlPage clica(HtmlPage pagina, String id) throws Exception {
		return ((HtmlElement) pagina.getElementById(id)).click();
	}
}
