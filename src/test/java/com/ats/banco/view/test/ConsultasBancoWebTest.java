package com.ats.banco.view.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.htmlunit.Page;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlOption;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;

/**
 * As consultas do banco e do financeiro que pedem filtros às suas telas: o extrato bancário pede a
 * conta e consulta a conta escolhida, cujo movimento conciliado e desconciliado pela linha entra e sai do saldo conciliado; o saldo bancário lista a conta na data, só a escolhida; a movimentação de
 * cheques, a emissão de duplicatas, o fluxo de caixa e o saldo geral das contas consultam sem erro com os
 * filtros iniciais; o fluxo de caixa e o saldo geral sem linhas dão a mensagem da impressão.
 */
public class ConsultasBancoWebTest extends WebTestBase {

	private static final String NUMERO = String.valueOf(10000 + System.currentTimeMillis() % 90000);
	private static final String HOJE = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

	@Test
	public void extratoPedeAContaEConsultaAEscolhida() throws Exception {
		criaConta();
		entra();
		HtmlPage tela = clica(abre("consultaExtratoBancario"), "consulta:consultar");
		assertTrue(tela.asNormalizedText(), tela.asNormalizedText().contains("Informe um banco, agência e conta"));
		HtmlSelect conta = (HtmlSelect) tela.getElementById("consulta:contaBancaria");
		conta.getOptionByText(banco + " " + NUMERO + " " + NUMERO).setSelected(true);
		tela = clica(tela, "consulta:consultar");
		assertTrue(tela.asNormalizedText(), tela.asNormalizedText().contains("DOC" + NUMERO));
		// o movimento conciliado pelo link da sua linha entra no saldo conciliado; desconciliado, sai
		tela = clica(tela, "consulta:lista:0:conciliar");
		assertTrue(tela.asNormalizedText(), tela.getElementById("consulta:lista").asNormalizedText().contains("conciliado")
			&& tela.getElementById("consulta:saldoConciliado").asNormalizedText().equals("123.45"));
		tela = clica(tela, "consulta:lista:0:conciliar");
		assertTrue(tela.asNormalizedText(), !tela.getElementById("consulta:lista").asNormalizedText().contains("conciliado")
			&& tela.getElementById("consulta:saldoConciliado").asNormalizedText().equals("0.0"));
	}

	@Test
	public void saldoBancarioListaAConta() throws Exception {
		criaConta();
		entra();
		HtmlPage tela = abre("consultaSaldoBancario");
		((HtmlInput) tela.getElementById("consulta:dataSaldo")).setValue(HOJE);
		tela = clica(tela, "consulta:consultar");
		assertTrue(tela.asNormalizedText(), tela.asNormalizedText().contains("AGENCIA " + NUMERO));
		assertTrue(tela.asNormalizedText(), tela.asNormalizedText().contains("123.45"));
		// com a conta escolhida, a outra conta da agência fica fora
		String outra = String.valueOf(Long.parseLong(NUMERO) + 5);
		inclui("cadastroContaBancaria", "numero=" + outra + ";dv=1;agenciaBancaria=AGENCIA " + NUMERO);
		entra();
		tela = abre("consultaSaldoBancario");
		((HtmlInput) tela.getElementById("consulta:dataSaldo")).setValue(HOJE);
		((HtmlSelect) tela.getElementById("consulta:contaBancarias")).getOptionByText(banco + " " + NUMERO + " " + NUMERO).setSelected(true);
		String texto = clica(tela, "consulta:consultar").asNormalizedText();
		assertTrue(texto, texto.contains("123.45") && !texto.contains(outra));
	}

	/**
	 * A movimentação de cheques de dois cheques recebidos de mesmo número (gravados no banco: só uma venda ou uma
	 * liquidação os fazem): a situação e a faixa de valor deixam fora o outro.
	 */
	@Test
	public void movimentacaoDeChequesPelaSituacaoEPeloValor() throws Exception {
		String numero = String.valueOf(Long.parseLong(NUMERO) + 11);
		try (Connection conexao = conexao()) {
			for (String[] cheque : new String[][] { { "CHA", "ABERTO", "31.5" }, { "CHB", "DEVOLUCAO_TEMPORARIA", "42.5" } }) {
				executa(conexao, "insert into cheque (id, version, banco, agencia, conta, numerocheque, dataemissao, dataentrada, valorcheque, situacao, historico, filial_id, pessoa_id)"
					+ " values (nextval('hibernate_sequence'), now(), '1', '77', ?, ?, current_date, current_date, ?, ?, 'RECEBIDO', (select min(id) from filial),"
					+ " (select min(id) from pessoa))", cheque[0] + NUMERO, Long.parseLong(numero), Double.parseDouble(cheque[2]), cheque[1]);
				executa(conexao, "insert into chequerecebido (id) select id from cheque where conta = ?", cheque[0] + NUMERO);
			}
		}
		// a tela guarda o filtro da consulta anterior: a faixa de valor zerada não filtra
		for (String[] filtro : new String[][] { { "valorInicial=40;valorFinal=45", "CHB", "CHA" }, { "valorInicial=0;valorFinal=0;situacaoCheque=Aberto", "CHA", "CHB" } }) {
			entra();
			HtmlPage tela = preenche(abre("consultaMovimentacaoCheques"), "consulta:", "numeroCheque=" + numero + ";emitidoRecebido=Recebido;" + filtro[0]);
			String texto = clica(tela, "consulta:consultar").asNormalizedText();
			assertTrue(texto, texto.contains(filtro[1] + NUMERO) && !texto.contains(filtro[2] + NUMERO));
		}
	}

	@Test
	public void consultasComOsFiltrosIniciais() throws Exception {
		for (String acao : new String[] { "consultaMovimentacaoCheques", "consultaDocumentoEmissaoDuplicata", "consultaFluxoDeCaixa", "consultaSaldoGeralContas" }) {
			entra();
			HtmlPage tela = abre(acao);
			if (tela.getElementById("consulta:filiais") != null) {
				for (HtmlOption filial : ((HtmlSelect) tela.getElementById("consulta:filiais")).getOptions()) {
					filial.setSelected(!filial.getValueAttribute().isEmpty());
				}
			}
			tela = clica(tela, "consulta:consultar");
			String texto = tela.asNormalizedText();
			assertTrue(acao + ": " + texto, tela.getElementById("consulta:lista") != null);
			assertFalse(acao + ": " + texto, texto.contains("rro"));
			if (tela.getElementById("consulta:imprimir") != null) {
				// o fluxo de caixa e o saldo geral de um período sem movimento não têm linhas a imprimir
				((HtmlInput) tela.getElementById("consulta:dataInicio")).setValue("01/01/2090");
				((HtmlInput) tela.getElementById("consulta:dataFinal")).setValue("31/01/2090");
				tela = clica(clica(tela, "consulta:consultar"), "consulta:imprimir");
				assertTrue(acao + ": " + tela.asNormalizedText(), tela.asNormalizedText().contains("Não há dados para serem impressos."));
			}
		}
	}

	/**
	 * Um movimento avulso de hoje numa conta caixa analítica nova de crédito e outro numa de débito (gravados no banco) saem no saldo
	 * geral das contas, no seu PDF e na sua planilha, com a filial e os totais devedor e credor e o saldo.
	 */
	@Test
	public void saldoGeralListaEImprimeOMovimento() throws Exception {
		String conta = "510" + NUMERO.substring(1), debito = "520" + NUMERO.substring(1);
		try (Connection conexao = conexao()) {
			PreparedStatement contas = conexao.prepareStatement("insert into contacaixa (id, version, ativo, contacaixa, debitocredito, descricao, efetivo, nivel)"
				+ " values (nextval('hibernate_sequence'), now(), true, ?, ?, ?, true, ?) on conflict (contacaixa) do nothing");
			for (String analitica : new String[] { conta, debito }) {
				for (int nivel = 1; nivel <= 3; nivel++) {
					contas.setString(1, analitica.substring(0, nivel == 1 ? 1 : nivel == 2 ? 3 : 7));
					contas.setString(2, analitica.equals(conta) ? "C" : "D");
					contas.setString(3, (analitica.equals(conta) ? "SALDO " : "SALDO DEBITO ") + (nivel == 3 ? NUMERO : "NIVEL " + nivel));
					contas.setInt(4, nivel);
					contas.execute();
				}
			}
			// outra conta analítica, sem movimento
			contas.setString(1, "510" + String.format("%04d", (Integer.parseInt(NUMERO.substring(1)) + 1) % 10000));
			contas.setString(2, "C");
			contas.setString(3, "SALDO OUTRA " + NUMERO);
			contas.execute();
			PreparedStatement movimento = conexao.prepareStatement("insert into subcaixa (id, version, descricao) values (nextval('hibernate_sequence'), now(), ?);"
				+ "insert into movimentocaixa (id, version, datahoramovimento, datamovimento, debitocredito, historico, lancamentoavulso, valormovimento,"
				+ " contacaixa_id, filial_id, subcaixa_id) values (nextval('hibernate_sequence'), now(), now(), current_date, ?, ?, true, ?,"
				+ " (select id from contacaixa where contacaixa = ?), (select min(id) from filial), (select max(id) from subcaixa where descricao = ?))");
			for (String analitica : new String[] { conta, debito }) {
				movimento.setString(1, "SG " + NUMERO);
				movimento.setString(2, analitica.equals(conta) ? "C" : "D");
				movimento.setString(3, "SG " + NUMERO);
				movimento.setDouble(4, analitica.equals(conta) ? 77.5 : 20.25);
				movimento.setString(5, analitica);
				movimento.setString(6, "SG " + NUMERO);
				movimento.execute();
			}
		}
		entra();
		HtmlPage tela = abre("consultaSaldoGeralContas");
		((HtmlSelect) tela.getElementById("consulta:filiais")).getOptions().forEach(filial -> filial.setSelected(!filial.getValueAttribute().isEmpty()));
		tela = clica(tela, "consulta:consultar");
		assertTrue(tela.asNormalizedText(), tela.asNormalizedText().contains("SALDO NIVEL 1"));
		// a conta caixa do movimento o traz; outra o deixa fora
		for (String conta2 : new String[] { "SALDO OUTRA " + NUMERO, "SALDO " + NUMERO }) {
			((HtmlSelect) tela.getElementById("consulta:contasCaixa")).getOptions().forEach(opcao -> opcao.setSelected(opcao.getText().equals(conta2)));
			tela = clica(tela, "consulta:consultar");
			assertEquals(tela.asNormalizedText(), conta2.equals("SALDO " + NUMERO), tela.getElementById("consulta:lista").asNormalizedText().contains("SALDO NIVEL 1"));
		}
		// as duas contas: o total devedor, o credor e o saldo (o crédito menos o débito)
		((HtmlSelect) tela.getElementById("consulta:contasCaixa")).getOptions().forEach(opcao -> opcao.setSelected(opcao.getText().matches("SALDO (DEBITO )?" + NUMERO)));
		tela = clica(tela, "consulta:consultar");
		Page pdf = ((HtmlElement) tela.getElementById("consulta:imprimir")).click();
		assertEquals(pdf.getWebResponse().getContentAsString(), "application/pdf", pdf.getWebResponse().getContentType());
		String texto = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getWebResponse().getContentAsStream()), 1);
		assertTrue(texto, texto.contains("SALDO NIVEL 1") && texto.contains("Filial: Loja Exemplo") && texto.contains("totalDevedor 20.25 totalCredor 77.5")
			&& texto.contains("total 57.25"));
		Page planilha = ((HtmlElement) tela.getElementById("consulta:planilha")).click();
		String celulas = textoPlanilha(planilha);
		assertTrue(celulas, celulas.contains("SALDO NIVEL 1") && celulas.contains("Filial: Loja Exemplo") && celulas.contains("totalDevedor\t20.25")
			&& celulas.contains("totalCredor\t77.5") && celulas.contains("total\t57.25"));
	}

	/**
	 * Uma transferência entre duas contas novas, com o período e os tipos de lançamento que os
	 * parâmetros de tesouraria lhe dão, lança o débito e o crédito (o extrato da conta de destino
	 * mostra o documento); a mesma conta nos dois lados dá a mensagem da tela.
	 */
	@Test
	public void transferenciaLancaNasContas() throws Exception {
		criaConta();
		String origem = String.valueOf(Long.parseLong(NUMERO) + 1), destino = String.valueOf(Long.parseLong(NUMERO) + 2);
		for (String conta : new String[] { origem, destino }) {
			inclui("cadastroContaBancaria", "numero=" + conta + ";dv=1;agenciaBancaria=AGENCIA " + NUMERO);
		}
		for (String tipo : new String[] { "DEBITO", "CREDITO" }) {
			inclui("cadastroTipoLancamentoBanco", "descricao=TRANSF " + tipo + " " + NUMERO + ";debCred=" + tipo
				+ ";informaContaCaixa=NUNCA;informaCentroCusto=NUNCA;exigeDocumento=true;repeteDocumento=true;ativo=true");
		}
		entra();
		HtmlPage parametros = preenche(abre("parametroBancoAux"), "parametros:", "dataInicio=01/01/2000;dataFim=31/12/2099;tipoLancDebTransfer=TRANSF DEBITO " + NUMERO
			+ ";tipoLancCredTransfer=TRANSF CREDITO " + NUMERO);
		parametros = clica(parametros, "parametros:confirmar");
		assertFalse(parametros.asNormalizedText(), parametros.asNormalizedText().contains("inválido"));
		String transferencia = "bancoAgenciaContaOrigem=" + origem + ";dataHora=" + HOJE + ";documentoBanco=TRF" + NUMERO + ";historico=TESTE;valorTransferencia=10";
		HtmlPage falha = envia("cadastroTransferenciaBancaria", transferencia + ";bancoAgenciaContaDestino=" + origem);
		assertTrue(falha.asNormalizedText(), falha.asNormalizedText().contains("As contas bancárias de origem e destino não podem ser iguais."));
		inclui("cadastroTransferenciaBancaria", transferencia + ";bancoAgenciaContaDestino=" + destino);
		entra();
		HtmlPage lista = clica(abre("cadastroTransferenciaBancaria"), "consulta:pesquisar");
		assertTrue(lista.asNormalizedText(), lista.asNormalizedText().contains("TRF" + NUMERO));
		entra();
		HtmlPage extrato = abre("consultaExtratoBancario");
		((HtmlSelect) extrato.getElementById("consulta:contaBancaria")).getOptionByText(banco + " " + NUMERO + " " + destino).setSelected(true);
		extrato = clica(extrato, "consulta:consultar");
		assertTrue(extrato.asNormalizedText(), extrato.asNormalizedText().contains("TRF" + NUMERO));
	}

	/**
	 * Um cheque recebido em aberto (gravado no banco: só uma venda ou uma liquidação o fazem) é
	 * escolhido no diálogo de depósito, que o deposita na conta com o tipo de lançamento dos
	 * parâmetros: o cheque fica quitado, o depósito sai na consulta com o seu valor e lança o crédito
	 * na conta; o estorno pela sua tela apaga o depósito e o movimento e reabre o cheque.
	 */
	@Test
	public void depositoEEstornoDeChequeRecebido() throws Exception {
		criaConta();
		inclui("cadastroTipoLancamentoBanco", "descricao=DEPOSITO " + NUMERO + ";debCred=CREDITO;informaContaCaixa=NUNCA;informaCentroCusto=NUNCA;ativo=true");
		entra();
		HtmlPage parametros = clica(preenche(abre("parametroBancoAux"), "parametros:", "dataInicio=01/01/2000;dataFim=31/12/2099;tipoLancDepBanco=DEPOSITO " + NUMERO),
			"parametros:confirmar");
		assertFalse(parametros.asNormalizedText(), parametros.asNormalizedText().contains("inválido"));
		try (Connection conexao = conexao()) {
			executa(conexao, "insert into cheque (id, version, banco, agencia, conta, numerocheque, dataemissao, dataentrada, valorcheque, situacao, historico, filial_id, pessoa_id)"
				+ " values (nextval('hibernate_sequence'), now(), ?, '77', ?, ?, current_date, current_date, 250.5, 'ABERTO',"
				+ " 'RECEBIDO', (select min(id) from filial), (select min(id) from pessoa))", banco, "CH" + NUMERO, Long.parseLong(NUMERO));
			executa(conexao, "insert into chequerecebido (id) select id from cheque where conta = ?", "CH" + NUMERO);
		}
		String cheque = "select c.situacao, r.depositocheque_id, (select count(*) from movimentobancario m where m.documentobanco = ?"
			+ " and m.valormovimento = 250.5) from cheque c join chequerecebido r on r.id = c.id where c.conta = ?";
		entra();
		HtmlPage dialogo = preenche(clica(abre("cadastroDepositoCheque"), "consulta:incluir"), "manutencao:", "conta=" + NUMERO + ";dataDeposito=" + HOJE + ";documento=DEP" + NUMERO);
		HtmlCheckBoxInput escolha = null;
		for (HtmlCheckBoxInput caixa : dialogo.<HtmlCheckBoxInput> getByXPath("//input[@name='manutencao:cheques']")) {
			if (caixa.getNextSibling().asNormalizedText().contains("CH" + NUMERO)) {
				escolha = caixa;
			}
		}
		assertTrue(dialogo.asNormalizedText(), escolha != null);
		escolha.setChecked(true);
		dialogo = clica(dialogo, "manutencao:confirmar");
		assertTrue(dialogo.asNormalizedText(), dialogo.getByXPath("//li").isEmpty());
		assertEquals("QUITADO true 1", situacao(cheque, "DEP" + NUMERO, "CH" + NUMERO));
		entra();
		HtmlPage lista = clica(abre("cadastroDepositoCheque"), "consulta:pesquisar");
		assertTrue(lista.asNormalizedText(), lista.asNormalizedText().contains(HOJE + "\t250.5"));
		entra();
		HtmlPage estorno = clica(abre("cadastroEstornoDepositoCheque"), "consulta:incluir");
		HtmlSelect filial = (HtmlSelect) estorno.getElementById("manutencao:filial");
		filial.setSelectedAttribute(filial.getOptions().get(filial.getOptions().get(0).getValueAttribute().isEmpty() ? 1 : 0), true);
		estorno = clica(estorno, "manutencao:pesquisar");
		HtmlElement linha = estorno.getFirstByXPath("//table[@id='manutencao:depositos']//tr[td[2]='" + NUMERO + "']");
		assertTrue(estorno.asNormalizedText(), linha != null);
		estorno = ((HtmlElement) linha.getFirstByXPath(".//input[@type='submit']")).click();
		assertTrue(estorno.asNormalizedText(), estorno.getByXPath("//li").isEmpty());
		assertEquals("ABERTO false 0", situacao(cheque, "DEP" + NUMERO, "CH" + NUMERO));
	}

	/**
	 * A busca de cheques emitidos lista um cheque emitido em aberto da conta (gravado no banco: só
	 * uma liquidação o faz) e deposita (compensa) o da linha: o cheque fica quitado e o débito sai na
	 * conta com o tipo de lançamento do parâmetro (gravado no banco: nenhuma tela o pede).
	 */
	@Test
	public void buscaDeChequesEmitidosDepositaOCheque() throws Exception {
		criaConta();
		inclui("cadastroTipoLancamentoBanco", "descricao=COMPENSACAO " + NUMERO + ";debCred=DEBITO;informaContaCaixa=NUNCA;informaCentroCusto=NUNCA;ativo=true");
		entra();
		clica(preenche(abre("parametroBancoAux"), "parametros:", "dataInicio=01/01/2000;dataFim=31/12/2099"), "parametros:confirmar");
		String numero = String.valueOf(Long.parseLong(NUMERO) + 7);
		// uma conta só deste teste: o débito da compensação fica, e o saldo da conta de criaConta é conferido em outro teste
		String conta = String.valueOf(Long.parseLong(NUMERO) + 3);
		inclui("cadastroContaBancaria", "numero=" + conta + ";dv=1;agenciaBancaria=AGENCIA " + NUMERO);
		try (Connection conexao = conexao()) {
			executa(conexao, "delete from parametro where chave = 'banco.tipoLanctoDeposChRec'");
			executa(conexao, "insert into parametro (id, version, chave, valor) select nextval('hibernate_sequence'), now(), 'banco.tipoLanctoDeposChRec', id from tipolancamentobanco"
				+ " where descricao = ?", "COMPENSACAO " + NUMERO);
			executa(conexao, "insert into cheque (id, version, banco, agencia, conta, numerocheque, dataemissao, dataentrada, valorcheque, situacao, historico, filial_id, pessoa_id)"
				+ " values (nextval('hibernate_sequence'), now(), ?, ?, ?, ?, current_date, current_date, 80.25,"
				+ " 'ABERTO', 'EMITIDO', (select min(id) from filial), (select min(id) from pessoa))", banco, NUMERO, conta, Long.parseLong(numero));
			executa(conexao, "insert into chequeemitido (id) select id from cheque where numerocheque = ? and conta = ?", Long.parseLong(numero), conta);
		}
		entra();
		// a faixa de valor deixa o cheque (80,25) fora, e a que o contém o traz
		HtmlPage busca = clica(preenche(abre("consultaDepositoChequeEmitidoBusca"), "consulta:", "valorInicial=1;valorFinal=2"), "consulta:consultar");
		assertTrue(busca.asNormalizedText(), busca.getFirstByXPath("//table[@id='consulta:lista']//tr[td[1]='" + numero + "']") == null);
		busca = clica(preenche(busca, "consulta:", "valorInicial=80;valorFinal=81"), "consulta:consultar");
		HtmlElement linha = busca.getFirstByXPath("//table[@id='consulta:lista']//tr[td[1]='" + numero + "']");
		assertTrue(busca.asNormalizedText(), linha != null);
		busca = ((HtmlElement) linha.getFirstByXPath(".//input[@type='submit']")).click();
		assertTrue(busca.asNormalizedText(), busca.getByXPath("//li").isEmpty());
		assertEquals("QUITADO false 1", situacao("select c.situacao, null, (select count(*) from movimentobancario m where m.documentobanco = ?"
			+ " and m.valormovimento = 80.25) from cheque c join chequeemitido e on e.id = c.id where c.numerocheque = ? and c.conta = ?", numero, Long.parseLong(numero), conta));
	}

	/**
	 * Dois cheques emitidos (gravados no banco: só uma liquidação os faz), um do banco da conta emitido hoje, outro de outro banco
	 * emitido há dez dias: o período de emissão e o banco escolhidos deixam o outro fora.
	 */
	@Test
	public void chequesEmitidosPeloPeriodoEPeloBanco() throws Exception {
		criaConta();
		long numero = Long.parseLong(NUMERO) + 13;
		SimpleDateFormat data = new SimpleDateFormat("dd/MM/yyyy");
		String periodo = "dataInicio=" + data.format(new Date(System.currentTimeMillis() - 11 * 86400000L)) + ";dataFinal="
			+ data.format(new Date(System.currentTimeMillis() - 5 * 86400000L));
		try (Connection conexao = conexao()) {
			for (int dias = 0; dias <= 10; dias += 10) {
				executa(conexao, "insert into cheque (id, version, banco, agencia, conta, numerocheque, dataemissao, dataentrada, valorcheque, situacao, historico, filial_id, pessoa_id)"
					+ " values (nextval('hibernate_sequence'), now(), ?, '77', ?, ?, current_date - ?, current_date - ?, 91.37, 'ABERTO', 'EMITIDO', (select min(id) from filial),"
					+ " (select min(id) from pessoa))", (dias == 0 ? "" : "X") + banco, "CE" + NUMERO, numero + dias, dias, dias);
				executa(conexao, "insert into chequeemitido (id) select id from cheque where conta = ? and numerocheque = ?", "CE" + NUMERO, numero + dias);
			}
		}
		// a tela guarda o filtro da consulta anterior: o período é limpo
		for (String filtro : new String[] { periodo, "dataInicio=;dataFinal=;banco=BANCO " + NUMERO }) {
			entra();
			HtmlPage tela = clica(preenche(abre("consultaChequeEmitido"), "consulta:", "valorInicial=91.36;valorFinal=91.38;" + filtro), "consulta:consultar");
			String lista = tela.getElementById("consulta:lista").asNormalizedText();
			boolean banco = filtro.contains("banco");
			assertTrue(tela.asNormalizedText(), lista.contains(String.valueOf(numero + (banco ? 0 : 10))) && !lista.contains(String.valueOf(numero + (banco ? 10 : 0))));
		}
	}

	/**
	 * Um tipo de lançamento que sempre pede conta caixa e centro de custo leva os seus padrões (sem a
	 * conta caixa padrão, a mensagem da regra); um movimento desse tipo, avulso, leva a sua filial, a
	 * conta caixa (sem ela, a mensagem da regra), o histórico e o rateio de centro de custo: gravados,
	 * o Alterar da lista mostra-os de novo e grava a mudança.
	 */
	@Test
	public void tipoEMovimentoComContaCaixaECentroDeCusto() throws Exception {
		criaConta();
		for (String numero : new String[] { "2", "2.10", "2.10." + NUMERO.substring(1) }) {
			entra();
			HtmlPage conta = clica(abre("cadastroContaCaixa"), "form:incluir");
			((HtmlInput) conta.getElementById("form:contaCaixa")).setValue(numero);
			((HtmlInput) conta.getElementById("form:descricao")).setValue(numero.length() > 4 ? "CX MOV " + NUMERO : "CX MOV");
			((HtmlInput) conta.getElementById("form:debitoCredito")).setValue("D");
			((HtmlCheckBoxInput) conta.getElementById("form:ativo")).setChecked(true);
			HtmlPage resposta = clica(conta, "form:confirmar");
			assertTrue(resposta.asNormalizedText(), numero.length() < 5 || resposta.getByXPath("//li").isEmpty());
		}
		inclui("cadastroCentroCusto", "descricao=CENTRO MOV " + NUMERO + ";codigo=CM" + NUMERO + ";ativo=true;filiais=Loja Exemplo");
		String tipo = "descricao=SEMPRE " + NUMERO + ";debCred=DEBITO;informaContaCaixa=SEMPRE;informaCentroCusto=SEMPRE;ativo=true;centroCustoDefault=CENTRO MOV " + NUMERO;
		HtmlPage falha = envia("cadastroTipoLancamentoBanco", tipo);
		assertTrue(falha.asNormalizedText(), falha.asNormalizedText().contains("obrigatório adicionar a conta caixa padrão"));
		inclui("cadastroTipoLancamentoBanco", tipo + ";contaCaixaDefault=CX MOV " + NUMERO);
		HtmlPage dialogo = alterar("cadastroTipoLancamentoBanco", "SEMPRE " + NUMERO);
		assertEquals("CX MOV " + NUMERO, selecionado(dialogo, "contaCaixaDefault"));
		assertEquals("CENTRO MOV " + NUMERO, selecionado(dialogo, "centroCustoDefault"));

		String valor = Integer.parseInt(NUMERO.substring(1)) + ".56";
		String movimento = "contaBancaria=" + NUMERO + ";tipoLancamentoBanco=SEMPRE " + NUMERO + ";dataMovimento=" + HOJE + ";documentoBanco=CC" + NUMERO
			+ ";valorMovimento=" + valor + ";historico=TARIFA " + NUMERO + ";lancamentoAvulso=true;filial=*";
		entra();
		dialogo = preenche(clica(abre("cadastroMovimentoBancario"), "consulta:incluir"), "manutencao:", movimento);
		falha = clica(dialogo, "manutencao:confirmar");
		assertTrue(falha.asNormalizedText(), falha.asNormalizedText().contains("exige que sempre seja informada conta caixa"));
		dialogo = clica(preenche(falha, "manutencao:", "contaCaixa=CX MOV " + NUMERO + ";rateio_centroCusto=CENTRO MOV " + NUMERO + ";rateio_valor=" + valor),
			"manutencao:incluirRateio");
		dialogo = clica(dialogo, "manutencao:confirmar");
		assertTrue(dialogo.asNormalizedText(), dialogo.getByXPath("//li").isEmpty());
		dialogo = alterar("cadastroMovimentoBancario", valor);
		assertEquals("CX MOV " + NUMERO, selecionado(dialogo, "contaCaixa"));
		assertEquals("TARIFA " + NUMERO, ((HtmlInput) dialogo.getElementById("manutencao:historico")).getValue());
		assertTrue(((HtmlCheckBoxInput) dialogo.getElementById("manutencao:lancamentoAvulso")).isChecked());
		assertFalse(selecionado(dialogo, "filial").isEmpty());
		assertTrue(dialogo.asNormalizedText(), dialogo.getElementById("manutencao:rateios").asNormalizedText().contains("CENTRO MOV " + NUMERO));
		dialogo = clica(preenche(dialogo, "manutencao:", "historico=TARIFA ALTERADA " + NUMERO), "manutencao:confirmar");
		assertTrue(dialogo.asNormalizedText(), dialogo.getByXPath("//li").isEmpty());
		dialogo = alterar("cadastroMovimentoBancario", valor);
		assertEquals("TARIFA ALTERADA " + NUMERO, ((HtmlInput) dialogo.getElementById("manutencao:historico")).getValue());
	}

	/** O diálogo aberto pelo Alterar da linha da lista da tela que mostra o texto (o índice da lista mostra o registro novo em cerca de um segundo). */
	private HtmlPage alterar(String acao, String texto) throws Exception {
		HtmlPage lista = null;
		HtmlElement link = null;
		for (int tentativa = 0; tentativa < 5 && link == null; tentativa++) {
			Thread.sleep(tentativa * 500L);
			entra();
			lista = clica(abre(acao), "consulta:pesquisar");
			link = lista.getFirstByXPath("//table[@id='consulta:lista']//tr[td[contains(., '" + texto + "')]]//a[text()='Alterar']");
		}
		assertTrue(lista.asNormalizedText(), link != null);
		return link.click();
	}

	private static String selecionado(HtmlPage dialogo, String campo) {
		return ((HtmlSelect) dialogo.getElementById("manutencao:" + campo)).getSelectedOptions().get(0).getText();
	}


	/** A situação do cheque, se tem depósito e quantos movimentos do depósito há. */
	private static String situacao(String consulta, Object... valores) throws Exception {
		try (Connection conexao = conexao(); PreparedStatement comando = prepara(conexao, consulta, valores)) {
			ResultSet linha = comando.executeQuery();
			assertTrue(linha.next());
			return linha.getString(1) + " " + (linha.getObject(2) != null) + " " + linha.getInt(3);
		}
	}

	private static void executa(Connection conexao, String sql, Object... valores) throws Exception {
		try (PreparedStatement comando = prepara(conexao, sql, valores)) {
			comando.executeUpdate();
		}
	}

	private static HtmlPage clica(HtmlPage pagina, String id) throws Exception {
		return ((HtmlElement) pagina.getElementById(id)).click();
	}

	private static boolean contaCriada;
	/** O código do banco da conta. */
	private static String banco;

	/** Banco, agência, conta e um crédito de hoje nela, com o número desta execução, pelas suas telas de cadastro (uma vez). */
	private void criaConta() throws Exception {
		if (contaCriada) {
			return;
		}
		contaCriada = true;
		banco = codigoBancoLivre();
		inclui("cadastroBanco", "codigo=" + banco + ";nome=BANCO " + NUMERO);
		inclui("cadastroAgenciaBancaria", "codigo=" + NUMERO + ";dv=1;nome=AGENCIA " + NUMERO + ";banco=BANCO " + NUMERO);
		inclui("cadastroContaBancaria", "numero=" + NUMERO + ";dv=1;agenciaBancaria=AGENCIA " + NUMERO);
		inclui("cadastroTipoLancamentoBanco", "descricao=LANCAMENTO " + NUMERO + ";debCred=CREDITO;informaContaCaixa=NUNCA;informaCentroCusto=NUNCA;ativo=true");
		inclui("cadastroMovimentoBancario", "contaBancaria=" + NUMERO + ";tipoLancamentoBanco=LANCAMENTO " + NUMERO + ";dataMovimento=" + HOJE
			+ ";documentoBanco=DOC" + NUMERO + ";valorMovimento=123.45;historico=CREDITO " + NUMERO);
	}

	private void inclui(String acao, String campos) throws Exception {
		HtmlPage resposta = envia(acao, campos);
		assertTrue(acao + ": " + resposta.asNormalizedText(), resposta.getByXPath("//li").isEmpty());
	}

	private HtmlPage envia(String acao, String campos) throws Exception {
		entra();
		HtmlPage consulta = abre(acao);
		return clica(preenche(clica(consulta, consulta.getElementById("pesquisa:incluir") != null ? "pesquisa:incluir" : "consulta:incluir"), "manutencao:", campos),
			"manutencao:confirmar");
	}

	private static HtmlPage preenche(HtmlPage dialogo, String formulario, String campos) {
		for (String campo : campos.split(";")) {
			String[] par = campo.split("=", 2);
			DomElement elemento = dialogo.getElementById(formulario + par[0]);
			if (elemento instanceof HtmlSelect) {
				HtmlSelect select = (HtmlSelect) elemento;
				for (HtmlOption opcao : select.getOptions()) {
					opcao.setSelected(par[1].equals("*") ? select.getOptions().indexOf(opcao) == 1 : opcao.getText().contains(par[1]));
				}
			} else if (elemento instanceof HtmlCheckBoxInput) {
				((HtmlCheckBoxInput) elemento).setChecked(true);
			} else {
				((HtmlInput) elemento).setValue(par[1]);
			}
		}
		return dialogo;
	}
}
