/*
 * Builds one 400-character record in memory and hands it to arquivoRetornoFacade as a CNAB400 file
 * for bank code 001, inside the INQUILINO tenant. It then opens the return-file report through the
 * web and searches the first PDF page for the record's document number. That per-run number is the
 * only link between the processed record and the report text.
 */
package com.ats.cobrancaeletronica.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ats.basico.model.pojo.Banco;
import com.ats.cobrancaeletronica.facade.ArquivoRetornoFacade;
import com.ats.cobrancaeletronica.model.pojo.enumeration.ModeloArquivoRetorno;
import com.ats.cobrancaeletronica.model.pojo.filtro.ArquivoRetornoFilter;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.util.impl.ApplicationContextProvider;
import com.ats.framework.test.web.WebTestBase;

import java.util.Arrays;

import org.htmlunit.Page;
import org.htmlunit.html.HtmlElement;
import org.junit.Test;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

/**
 * O processamento de um arquivo de retorno CNAB400 do Banco do Brasil: um título com código de
 * ocorrência que o serviço do banco não trata fica entre os não processados, e o relatório do
 * arquivo de retorno, pelo seu item de menu, imprime-o.
 */
public class ArquivoRetornoWebTest extends WebTestBase {

	@Test
	public void retornoProcessadoSaiNoRelatorio() throws Exception {
		// currentTimeMillis modulo 10^6 gives "RET" plus at most six digits.
		final String documento = "RET" + System.currentTimeMillis() % 1000000;
		char[] linha = new char[400];
		// Every position starts as '0', so any field not written below stays zero-filled.
		Arrays.fill(linha, '0');
		linha[0] = '1';
		escreve(linha, 37, documento);
		escreve(linha, 108, "99");
		escreve(linha, 110, "141226");
		escreve(linha, 146, "311226");
		escreve(linha, 152, "0000000012345");
		final ArquivoRetornoFilter filtro = new ArquivoRetornoFilter();
		Banco banco = new Banco();
		banco.setCodigo("001");
		filtro.setBanco(banco);
		filtro.setModeloArquivo(ModeloArquivoRetorno.CNAB400);
		// The newline ends the single record; getBytes uses the platform charset, which leaves
		// these ASCII characters unchanged.
		filtro.setArquivoRetorno((new String(linha) + "\n").getBytes());
		// A one-element array lets the anonymous Runnable hand its result out, since captured
		// locals must be final.
		final boolean[] processou = new boolean[1];
		// bind returns a Runnable tied to the tenant, and it is run right away, so the facade call
		// finishes before the assertion.
		TenantUtil.bind(new Runnable() {
			@Override
			public void run() {
				processou[0] = ((ArquivoRetornoFacade) ApplicationContextProvider.getApplicationContext().getBean("arquivoRetornoFacade"))
					.processarArquivo(filtro);
			}
		}, INQUILINO).run();
		assertTrue(processou[0]);

		entra();
		Page pdf = ((HtmlElement) abre("relatorioArquivoRetorno").getElementById("relatorio:pdf")).click();
		assertEquals(pdf.getWebResponse().getContentAsString(), "application/pdf", pdf.getWebResponse().getContentType());
		String texto = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getWebResponse().getContentAsStream()), 1);
		assertTrue(texto, texto.contains(documento));
	}

	/**
	 * Copies valor into linha from zero-based index posicao, overwriting valor.length()
	 * characters; e.g. "99" at 108 fills indexes 108 and 109. A value running past index 399 makes
	 * getChars throw IndexOutOfBoundsException.
	 */
	private static void escreve(char[] linha, int posicao, String valor) {
		valor.getChars(0, valor.length(), linha, posicao);
	}
}
