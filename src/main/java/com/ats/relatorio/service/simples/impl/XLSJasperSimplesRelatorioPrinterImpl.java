/*
 * Writes a filled Jasper print to the given stream as an XLS workbook through the JasperReports
 * XLS exporter, filling in the export step of the shared printer base class.
 */
package com.ats.relatorio.service.simples.impl;

import java.io.OutputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;

/**
 * Implementação de gravação de XLS via JasperReports.
 */
public class XLSJasperSimplesRelatorioPrinterImpl<Filtro> extends AbstractSimplesRelatorioPrinter<Filtro> {
    
    @Override
    protected void geraRelatorio(JasperPrint jp, OutputStream out) throws JRException {
        JRXlsExporter exporter = new JRXlsExporter();
        exporter.setParameter(JRExporterParameter.JASPER_PRINT, jp);
        // FALSE keeps the exporter from painting every cell with a white background.
        exporter.setParameter(JRXlsExporterParameter.IS_WHITE_PAGE_BACKGROUND, Boolean.FALSE);
        exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, out);
        exporter.exportReport();
    }
}
