/*
 * Builds one Tabela with a title, a two-cell header and one body row, and has
 * TableExportHelperImpl.geraExcel write it to an in-memory stream. The bytes are read back as an
 * XSSF workbook to check the sheet name, the header at row 0 and the body at row 1. It also checks
 * that the text 1.234,50 comes back as the number 1234.5.
 */
package com.ats.framework.view.helper.test;

import com.ats.framework.view.helper.impl.TableExportHelperImpl;
import com.ats.framework.view.helper.impl.TableExportHelperImpl.Celula;
import com.ats.framework.view.helper.impl.TableExportHelperImpl.Tabela;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;

import junit.framework.TestCase;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Checks the Excel file built by TableExportHelperImpl from rendered table pages.
 */
public class TableExportHelperTest extends TestCase {

	/**
	 * A page with a header and one body row gives a sheet with both rows.
	 */
	public void testGeraExcel() throws Exception {
		Tabela tabela = new Tabela();
		tabela.setTitulo("Clientes");
		tabela.setCabecalho(new Celula[] { celula("Nome"), celula("Valor") });
		tabela.setCorpo(new Celula[][] { { celula("Maria"), celula("1.234,50") } });

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new TableExportHelperImpl().geraExcel(Collections.singletonList(tabela).iterator(), out);

		Sheet sheet = new XSSFWorkbook(new ByteArrayInputStream(out.toByteArray())).getSheetAt(0);
		assertEquals("Clientes", sheet.getSheetName());
		assertEquals("Nome", sheet.getRow(0).getCell(0).getStringCellValue());
		assertEquals("Maria", sheet.getRow(1).getCell(0).getStringCellValue());
		// The cell is read as numeric, so the dot-grouped, comma-decimal text must have been
		// turned into a number rather than kept as a string; the delta of 0.001 absorbs
		// floating-point error.
		assertEquals(1234.5, sheet.getRow(1).getCell(1).getNumericCellValue(), 0.001);
	}

	/**
	 * Only the content is set on each cell.
	 */
	private Celula celula(String conteudo) {
		Celula celula = new Celula();
		celula.setConteudo(conteudo);
		return celula;
	}
}
