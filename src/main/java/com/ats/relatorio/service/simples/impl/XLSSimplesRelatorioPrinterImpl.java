/*
 * Routes Excel output to one of two injected printers. The Jasper-based printer is used when the
 * report has neither an Excel template name nor a field list; otherwise the JXLS-based printer is
 * used. All three interface methods apply the same test, so the printing, the MIME type and the
 * format name for a given report come from the same printer. A missing delegate raises
 * ConfigurationException only when its branch is taken, so a missing JXLS printer fails only for
 * reports that need it.
 */
package com.ats.relatorio.service.simples.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioPrinter;

import java.io.OutputStream;

/**
 * Implementação para geração de Excel.
 */
public class XLSSimplesRelatorioPrinterImpl<Filtro> implements SimplesRelatorioPrinter<Filtro> {

    /** Gerador de Excel via JXLS. **/
    private SimplesRelatorioPrinter<Filtro> impressaoJXLS;
    /** Gerador de Excel via Jasper. **/
    private SimplesRelatorioPrinter<Filtro> impressaoJasper;
    
    @Override
    public void imprime(FormatoRelatorio formato,
                        Relatorio rel,
                        Filtro filtro,
                        OpcaoAdicional opcoes,
                        DadosRelatorioSimples dados,
                        OutputStream out) {
        // Both values must be empty to choose Jasper. For example, a report with no Excel template
        // but a non-empty field list goes to JXLS.
        if (NullUtil.isEmpty(rel.getNomeModeloExcel()) && NullUtil.isEmpty(rel.getCampos())) {
            getImpressaoJasper().imprime(formato, rel, filtro, opcoes, dados, out);
        } else {
            getImpressaoJXLS().imprime(formato, rel, filtro, opcoes, dados, out);
        }
    }

    @Override
    public String getMimeRelatorio(Relatorio relatorio, FormatoRelatorio formatoRelatorio) {
        // Must match the condition in imprime, or the reported MIME type could differ from the
        // bytes that were written.
        if (NullUtil.isEmpty(relatorio.getNomeModeloExcel()) && NullUtil.isEmpty(relatorio.getCampos())) {
            return getImpressaoJasper().getMimeRelatorio(relatorio, formatoRelatorio);
        } else {
            return getImpressaoJXLS().getMimeRelatorio(relatorio, formatoRelatorio);
        }
    }
    
    @Override
    public String getFormatoRelatorio(String formato, Relatorio relatorio) {
        // Same test again, so the format name agrees with the printer that imprime picks.
        if (NullUtil.isEmpty(relatorio.getNomeModeloExcel()) && NullUtil.isEmpty(relatorio.getCampos())) {
            return getImpressaoJasper().getFormatoRelatorio(formato, relatorio);
        } else {
            return getImpressaoJXLS().getFormatoRelatorio(formato, relatorio);
        }
    }

    /* Acessores e mutadores. */

    public SimplesRelatorioPrinter<Filtro> getImpressaoJXLS() {
        // Checked on each call rather than at startup, so a missing printer surfaces only when a
        // report routed to JXLS is requested.
        if (impressaoJXLS == null) {
            throw new ConfigurationException("Serviço de geração de Excel via JXLS não informado.");
        }
        return impressaoJXLS;
    }

    public void setImpressaoJXLS(SimplesRelatorioPrinter<Filtro> impressaoJXLS) {
        this.impressaoJXLS = impressaoJXLS;
    }

    /**
     * Reached only for reports with no Excel template and no fields.
     */
    public SimplesRelatorioPrinter<Filtro> getImpressaoJasper() {
        if (impressaoJasper == null) {
            throw new ConfigurationException("Serviço de geração de Excel via Jasper não informado.");
        }
        return impressaoJasper;
    }

    public void setImpressaoJasper(SimplesRelatorioPrinter<Filtro> impressaoJasper) {
        this.impressaoJasper = impressaoJasper;
    }
}
