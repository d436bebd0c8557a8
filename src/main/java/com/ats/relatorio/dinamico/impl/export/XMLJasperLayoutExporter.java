package com.ats.relatorio.dinamico.impl.export;

import java.io.OutputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * Implementação do {@link AbstractJasperLayoutExporter} para a geração de saída no formato em XML do JasperReport
 *
 */
public class XMLJasperLayoutExporter extends AbstractJasperLayoutExporter {


    /**
     * Implementação da geração do relatório no formato XML, neste caso será
     * utilizado o {@link JasperExportManager#exportReportToXmlStream}
     */
    @Override
    protected void geraRelatorio( final JasperPrint jp, final OutputStream out )
        throws JRException {
        // This writes the filled JasperPrint in JasperReports' own XML print format. A JRException
        // propagates to the caller.
        JasperExportManager.exportReportToXmlStream( jp, out );
    }
}
