/*
 * Base report facade that builds zip output and report listing on top of the subclass's imprime
 * and listaRelatorios(String). imprimeZip prints the full report into memory, then hands the
 * bytes, a file name and a generated description to the zip service, which writes to the caller's
 * stream. Both collaborators are setter-injected, and their getters throw ConfigurationException
 * when unset, so a bean that was never wired fails on first use.
 */
package com.ats.relatorio.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.service.util.ZipFileService;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.facade.RelatorioFacade;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.util.ReportFileUtil;
import com.newrelic.api.agent.Trace;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

/**
 * <b>Classe :</b>AbstractRelatorioFacade
 * <p>
 *
 */
public abstract class AbstractRelatorioFacade<Pojo extends Relatorio, Filtro extends Serializable> implements
        RelatorioFacade<Pojo, Filtro> {

    /**
     * Turns exceptions into message arrays for FacadeException; imprimeZip and the subclasses'
     * error handling both rely on it.
     */
    private ExceptionTranslationService translator;

    private ZipFileService zipService;

    /**
     * @see com.ats.relatorio.facade.RelatorioFacade#imprimeZip(com.ats.relatorio.model.pojo.Relatorio, java.io.Serializable,
     *      com.ats.relatorio.dinamico.FormatoRelatorio, com.ats.relatorio.dinamico.impl.OpcaoAdicional, java.io.OutputStream)
     */
    @Trace
    @Override
    public void imprimeZip(Pojo rel, Filtro filtro, FormatoRelatorio formato, OpcaoAdicional opcoes, OutputStream out) {
        // The whole report is captured in memory first because geraZipArquivoUnico reads it back
        // from an InputStream, so memory use grows with report size.
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            this.imprime(rel, filtro, formato, opcoes, bout);
            bout.flush();
            InputStream in = new ByteArrayInputStream(bout.toByteArray());
            bout.close();
            bout = null;
            String nomeArquivo = this.montaNomeArquivoRel(rel, formato);
            String descricao = this.montaDescricaoRel(rel, formato);
            this.getZipService().geraZipArquivoUnico(nomeArquivo, descricao, in, out);
            in.close();
        } catch (Throwable e) {
            // Any Throwable from imprime or the zip service becomes a FacadeException with
            // translated messages, and a FacadeException thrown by imprime is wrapped again here.
            throw new FacadeException(this.getTranslator().toStringArray(e), e);
        }

    }

    protected String montaNomeArquivoRel(Pojo rel, FormatoRelatorio formato) {
        return ReportFileUtil.getFileName(rel, formato, false);
    }

    /**
     * Builds three lines: a fixed title, the generation time, and the report name. The time uses
     * the JVM default locale, so weekday and month names depend on it, and a new formatter is
     * created per call so no instance is shared between threads.
     */
    protected String montaDescricaoRel(Pojo rel, FormatoRelatorio formato) {
        StringBuffer sb = new StringBuffer("Relatório\n");
        sb.append("Gerado em: ");
        sb.append(new SimpleDateFormat("EEEE, dd 'de' MMMM 'de' yyyy, 'às' HH:mm:ss").format(new Date()));
        sb.append('\n');
        sb.append("Nome do relatório: ");
        sb.append(rel.getNome());
        return sb.toString();
    }

    /**
     * @see com.ats.relatorio.facade.RelatorioFacade#listaRelatorios()
     */
    @Override
    public Collection<Pojo> listaRelatorios() {
        // The null view is passed on unchanged, so what null means is decided by the subclass's
        // listaRelatorios(String).
        return this.listaRelatorios(null);
    }

    @Trace
    @Override
    public abstract void imprime(Pojo rel, Filtro filtro, FormatoRelatorio formato, OpcaoAdicional opcoes, OutputStream out);

    @Override
    public abstract Collection<Pojo> listaRelatorios(String nomeView);

    /**
     * Fails fast with ConfigurationException instead of returning null when nothing was injected;
     * getZipService follows the same rule.
     */
    public ExceptionTranslationService getTranslator() {
        if (this.translator == null) {
            throw new ConfigurationException("ExceptionTranslationService não configurado.");
        }
        return this.translator;
    }

    public void setTranslator(ExceptionTranslationService translator) {
        this.translator = translator;
    }

    public ZipFileService getZipService() {
        if (this.zipService == null) {
            throw new ConfigurationException("ZipFileService não configurado.");
        }
        return this.zipService;
    }

    public void setZipService(ZipFileService zipService) {
        this.zipService = zipService;
    }

}
