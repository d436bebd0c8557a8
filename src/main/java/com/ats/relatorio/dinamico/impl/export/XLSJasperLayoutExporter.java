/*
 * Writes the filled print to the stream as an XLS workbook, by giving JRXlsExporter the print and
 * the stream as parameters and running the export.
 */
package com.ats.relatorio.dinamico.impl.export;

import java.io.OutputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;

public class XLSJasperLayoutExporter extends AbstractJasperLayoutExporter {

	@Override
	protected void geraRelatorio(JasperPrint jp, OutputStream out) throws JRException {
		JRXlsExporter exporter = new JRXlsExporter();

		exporter.setParameter(JRExporterParameter.JASPER_PRINT, jp);
		// With FALSE, cells that have no fill of their own are not painted with a white
		// background.
		exporter.setParameter(JRXlsExporterParameter.IS_WHITE_PAGE_BACKGROUND, Boolean.FALSE);
		exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, out);

		exporter.exportReport();
	}
}
