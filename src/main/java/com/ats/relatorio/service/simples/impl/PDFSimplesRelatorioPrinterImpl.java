/*
 * Writes a filled Jasper print to the given stream as PDF, filling in the export step of the
 * shared printer base class.
 */
package com.ats.relatorio.service.simples.impl;

import java.io.OutputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;

public class PDFSimplesRelatorioPrinterImpl<Filtro> extends AbstractSimplesRelatorioPrinter<Filtro> {

    @Override
    protected void geraRelatorio(JasperPrint jp, OutputStream out) throws JRException {
        JasperExportManager.exportReportToPdfStream(jp, out);
    }
}
