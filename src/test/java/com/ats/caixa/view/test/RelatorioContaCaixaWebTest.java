package com.ats.caixa.view.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.htmlunit.Page;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * O relatório de contas caixa pelo menu: inclui pela tela uma conta de primeiro nível e uma filha, gera a planilha e
 * acha nela a conta filha.
 */
public class RelatorioContaCaixaWebTest extends WebTestBase {

	@Test
	public void planilhaTemAContaIncluida() throws Exception {
		String descricao = "R" + System.nanoTime() % 100000000;
		inclui("9", "Raiz de teste");
		inclui("9." + (10 + System.nanoTime() % 90), descricao);

		entra();
		Page planilha = ((HtmlElement) abre("relatorioContaCaixa").getElementById("form:exibirExcel")).click();
		StringBuilder texto = new StringBuilder();
		for (Row linha : new HSSFWorkbook(planilha.getWebResponse().getContentAsStream()).getSheetAt(0)) {
			for (Cell celula : linha) {
				texto.append(celula).append(' ');
			}
		}
		assertTrue(texto.toString(), texto.toString().contains(descricao));
	}

	/** Inclui uma conta caixa pelo diálogo do cadastro (a conta de primeiro nível já pode existir de outra execução). */
	private HtmlPage inclui(String conta, String descricao) throws Exception {
		entra();
		HtmlPage dialogo = ((HtmlElement) abre("cadastroContaCaixa").getElementById("form:incluir")).click();
		((HtmlInput) dialogo.getElementById("form:contaCaixa")).setValue(conta);
		((HtmlInput) dialogo.getElementById("form:descricao")).setValue(descricao);
		((HtmlInput) dialogo.getElementById("form:debitoCredito")).setValue("D");
		((HtmlInput) dialogo.getElementById("form:ativo")).setChecked(true);
		return ((HtmlElement) dialogo.getElementById("form:confirmar")).click();
	}
}
