/*
 * Builds small XLS workbooks in memory with POI, writes them to bytes and reads them back through
 * PlanilhaServiceImpl, so each test exercises the service's own loading. One test checks the cell
 * count of a row; the other checks that a time with a 12-hour AM/PM format comes back as formatted
 * text.
 */
package com.ats.framework.service.planilha.impl.test;

import com.ats.framework.service.planilha.CelulaPlanilha;
import com.ats.framework.service.planilha.Planilha;
import com.ats.framework.service.planilha.impl.PlanilhaServiceImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Assert;
import org.junit.Test;

/**
 * Leitura de planilhas XLS: cada linha tem tantas células quantas a planilha tem, e as células de
 * data com hora em 12 horas (AM/PM) são formatadas.
 */
public class PlanilhaServiceImplTest {

	private final PlanilhaServiceImpl	servico	= new PlanilhaServiceImpl();

	@Test
	public void linhaTemAsCelulasDaPlanilha() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		// Sheet name "Guia" must match the name later passed to listaCelulas.
		HSSFRow linha = wb.createSheet("Guia").createRow(0);
		linha.createCell(0).setCellValue("codigo");
		linha.createCell(1).setCellValue("preco");

		CelulaPlanilha[][] celulas = servico.listaCelulas(carrega(wb), "Guia");

		// The result is indexed by row, then cell, so this is the number of cells in the first
		// row.
		Assert.assertEquals(2, celulas[0].length);
	}

	@Test
	public void horaComAmPmEFormatada() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFCellStyle estilo = wb.createCellStyle();
		// Built-in POI format, so the cell carries a standard time format, not a custom one.
		estilo.setDataFormat(HSSFDataFormat.getBuiltinFormat("h:mm AM/PM"));
		HSSFCell celula = wb.createSheet("Guia").createRow(0).createCell(0);
		// 13:30
		celula.setCellValue(0.5625d);
		celula.setCellStyle(estilo);

		CelulaPlanilha[][] celulas = servico.listaCelulas(carrega(wb), "Guia");

		// In 12-hour form 13:30 becomes 1:30. Only the prefix up to the space is checked, not the
		// AM/PM marker after it.
		Assert.assertTrue(celulas[0][0].getTexto(), celulas[0][0].getTexto().startsWith("1:30 "));
	}

	/**
	 * Round trip through bytes, so the workbook is read exactly as a loaded file would be.
	 */
	private Planilha carrega(HSSFWorkbook wb) throws Exception {
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		wb.write(saida);
		return servico.carregaPlanilhaXLS(new ByteArrayInputStream(saida.toByteArray()));
	}
}
