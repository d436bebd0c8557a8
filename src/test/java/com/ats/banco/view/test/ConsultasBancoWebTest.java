package com.ats.banco.view.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.htmlunit.Page;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlOption;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;

/**
 * As consultas do banco e do financeiro que pedem filtros às suas telas: o extrato bancário pede a
 * conta e consulta a conta escolhida; o saldo bancário lista a conta na data; a movimentação de
 * cheques, a emissão de duplicatas e o fluxo de caixa consultam sem erro com os filtros iniciais, e o
 * fluxo de caixa imprime o que consultou.
 */
public class ConsultasBancoWebTest extends WebTestBase {

	private static final String NUMERO = String.valueOf(10000 + System.currentTimeMillis() % 90000);

	@Test
	public void extratoPedeAContaEConsultaAEscolhida() throws Exception {
		criaConta();
		entra();
		HtmlPage tela = clica(abre("consultaExtratoBancario"), "consulta:consultar");
		assertTrue(tela.asNormalizedText(), tela.asNormalizedText().contains("Informe um banco, agência e conta"));
		HtmlSelect conta = (HtmlSelect) tela.getElementById("consulta:contaBancaria");
		conta.getOptionByText(NUMERO.substring(2) + " " + NUMERO + " " + NUMERO).setSelected(true);
		tela = clica(tela, "consulta:consultar");
		assertTrue(tela.asNormalizedText(), tela.asNormalizedText().contains("Não há resultados para os filtros informados."));
	}

	@Test
	public void saldoBancarioListaAConta() throws Exception {
		criaConta();
		entra();
		HtmlPage tela = abre("consultaSaldoBancario");
		((HtmlInput) tela.getElementById("consulta:dataSaldo")).setValue(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
		tela = clica(tela, "consulta:consultar");
		assertTrue(tela.asNormalizedText(), tela.asNormalizedText().contains("AGENCIA " + NUMERO));
	}

	@Test
	public void consultasComOsFiltrosIniciais() throws Exception {
		HtmlPage tela = null;
		for (String acao : new String[] { "consultaMovimentacaoCheques", "consultaDocumentoEmissaoDuplicata", "consultaFluxoDeCaixa" }) {
			entra();
			tela = abre(acao);
			if (tela.getElementById("consulta:filiais") != null) {
				((HtmlSelect) tela.getElementById("consulta:filiais")).getOption(0).setSelected(true);
			}
			tela = clica(tela, "consulta:consultar");
			String texto = tela.asNormalizedText();
			assertTrue(acao + ": " + texto, tela.getElementById("consulta:lista") != null);
			assertFalse(acao + ": " + texto, texto.contains("rro"));
		}
		// o fluxo de caixa consultado imprime as suas linhas
		Page relatorio = ((HtmlElement) tela.getElementById("consulta:imprimir")).click();
		assertEquals(relatorio.getWebResponse().getContentAsString(), "application/pdf", relatorio.getWebResponse().getContentType());
	}

	private static HtmlPage clica(HtmlPage pagina, String id) throws Exception {
		return ((HtmlElement) pagina.getElementById(id)).click();
	}

	private static boolean contaCriada;

	/** Banco, agência e conta com o número desta execução, pelas suas telas de cadastro (uma vez). */
	private void criaConta() throws Exception {
		if (contaCriada) {
			return;
		}
		inclui("cadastroBanco", "codigo=" + NUMERO.substring(2) + ";nome=BANCO " + NUMERO);
		inclui("cadastroAgenciaBancaria", "codigo=" + NUMERO + ";dv=1;nome=AGENCIA " + NUMERO + ";banco=BANCO " + NUMERO);
		inclui("cadastroContaBancaria", "numero=" + NUMERO + ";dv=1;agenciaBancaria=AGENCIA " + NUMERO);
		contaCriada = true;
	}

	private void inclui(String acao, String campos) throws Exception {
		entra();
		HtmlPage dialogo = clica(abre(acao), "pesquisa:incluir");
		for (String campo : campos.split(";")) {
			String[] par = campo.split("=", 2);
			DomElement elemento = dialogo.getElementById("manutencao:" + par[0]);
			if (elemento instanceof HtmlSelect) {
				for (HtmlOption opcao : ((HtmlSelect) elemento).getOptions()) {
					opcao.setSelected(opcao.getText().contains(par[1]));
				}
			} else {
				((HtmlInput) elemento).setValue(par[1]);
			}
		}
		HtmlPage resposta = clica(dialogo, "manutencao:confirmar");
		assertTrue(acao + ": " + resposta.asNormalizedText(), resposta.getElementById("manutencao:mensagens") == null
			|| resposta.getElementById("manutencao:mensagens").asNormalizedText().isEmpty());
	}
}
