/*
 * Writes a filled Jasper print to the given stream in JasperReports XML form, filling in the
 * export step of the shared printer base class.
 */
package com.ats.relatorio.service.simples.impl;

import java.io.OutputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;

public class XMLSimplesRelatorioPrinterImpl<Filtro> extends AbstractSimplesRelatorioPrinter<Filtro> {

    @Override
    protected void geraRelatorio(JasperPrint jp, OutputStream out) throws JRException {
        JasperExportManager.exportReportToXmlStream(jp, out);
    }

}
