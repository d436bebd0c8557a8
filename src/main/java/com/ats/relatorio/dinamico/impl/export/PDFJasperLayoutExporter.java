/*
 * Writes the filled print to the stream as a PDF document through JasperExportManager.
 */
package com.ats.relatorio.dinamico.impl.export;

import java.io.OutputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;

public class PDFJasperLayoutExporter extends AbstractJasperLayoutExporter {

	@Override
	protected void geraRelatorio(JasperPrint jp, OutputStream out) throws JRException {
		JasperExportManager.exportReportToPdfStream(jp, out);
	}
}
