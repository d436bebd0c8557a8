/*
 * Handles a spreadsheet upload. The file name and bytes go into this helper's fields through the
 * superclass's abstract accessors, enviarArquivo sends the bytes to the spreadsheet cache helper,
 * and the tab list and cell readers then query that cache. The cell readers read the tab named by
 * guiaSelecionada and return null while no tab is selected, so a tab must be chosen after upload
 * before any cells appear. The cache helper must be set, or each cache access throws
 * ConfigurationException.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.service.planilha.CelulaPlanilha;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.CachePlanilhaHelper;
import com.ats.framework.view.helper.PlanilhaUploadFormHelper;

import java.io.ByteArrayInputStream;
import java.util.Collection;

import org.apache.log4j.Logger;

public class PlanilhaUploadFormHelperImpl<Bean extends DialogoBean, Pojo extends Persistent>
        extends AbstractFileUploadFormHelper<Bean, Pojo> implements PlanilhaUploadFormHelper<Bean, Pojo> {

    private static final Logger logger = Logger.getLogger(PlanilhaUploadFormHelperImpl.class);

    private CachePlanilhaHelper cachePlanilhaHelper;

    private String nomeArquivo;

    private byte[] dados;

    private String guiaSelecionada;

    /* (non-Javadoc)
     * @see com.ats.framework.view.helper.impl.AbstractFileUploadFormHelper#getNomeArquivo()
     */
    @Override
    protected String getNomeArquivo() {
        return nomeArquivo;
    }

    /* (non-Javadoc)
     * @see com.ats.framework.view.helper.impl.AbstractFileUploadFormHelper#setNomeArquivo(java.lang.String)
     */
    @Override
    protected void setNomeArquivo(String nome) {
        this.nomeArquivo = nome;
    }

    /* (non-Javadoc)
     * @see com.ats.framework.view.helper.impl.AbstractFileUploadFormHelper#getDados()
     */
    @Override
    protected byte[] getDados() {
        return dados;
    }

    /* (non-Javadoc)
     * @see com.ats.framework.view.helper.impl.AbstractFileUploadFormHelper#setDados(byte[])
     */
    @Override
    protected void setDados(byte[] dados) {
        this.dados = dados;
    }

    /* (non-Javadoc)
     * @see com.ats.framework.view.helper.PlanilhaUploadFormHelper#getGuiaSelecionada()
     */
    public String getGuiaSelecionada() {
        return guiaSelecionada;
    }

    /* (non-Javadoc)
     * @see com.ats.framework.view.helper.PlanilhaUploadFormHelper#setGuiaSelecionada(java.lang.String)
     */
    public void setGuiaSelecionada(String guia) {
        this.guiaSelecionada = guia;
    }

    /* (non-Javadoc)
     * @see com.ats.framework.view.helper.PlanilhaUploadFormHelper#getCelulas()
     */
    public CelulaPlanilha[][] getCelulas() {
        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em getCelulas()");
        }

        // Without a selected tab, this returns null and does not query the cache.
        if (getGuiaSelecionada() == null) {
            return null;
        }

        return getCachePlanilhaHelper().getCelulas(getGuiaSelecionada());
    }

    /* (non-Javadoc)
     * @see com.ats.framework.view.helper.PlanilhaUploadFormHelper#getMatrizStrings()
     */
    public String[][] getMatrizStrings() {
        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em getCelulas()");
        }

        // Follows the same rule as getCelulas: null when no tab is selected, otherwise the cache's
        // string matrix for that tab.
        if (getGuiaSelecionada() == null) {
            return null;
        }

        return getCachePlanilhaHelper().getMatrizStrings(getGuiaSelecionada());
    }

    /* (non-Javadoc)
     * @see com.ats.framework.view.helper.impl.AbstractFileUploadFormHelper#enviarArquivo()
     */
    @Override
    public String enviarArquivo() {
        // The superclass's outcome is discarded; this method always returns null once the bytes
        // have been handed to the cache.
        super.enviarArquivo();

        // Wraps the dados field, as stored through setDados, in a stream for the cache helper to
        // parse.
        getCachePlanilhaHelper().processaPlanilha(new ByteArrayInputStream(dados));

        return null;
    }

    /* (non-Javadoc)
     * @see com.ats.framework.view.helper.PlanilhaUploadFormHelper#getGuiasDisponiveis()
     */
    public Collection<String> getGuiasDisponiveis() {
        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em getGuiasDisponiveis()");
        }

        // Delegates to the cache, so the result depends on what the last processed spreadsheet
        // left there.
        return getCachePlanilhaHelper().getGuiasDisponiveis();
    }

    public CachePlanilhaHelper getCachePlanilhaHelper() {
        if (cachePlanilhaHelper == null) {
            throw new ConfigurationException("Helper de cache de planilha não informado.");
        }
        return cachePlanilhaHelper;
    }

    public void setCachePlanilhaHelper(CachePlanilhaHelper cachePlanilhaHelper) {
        this.cachePlanilhaHelper = cachePlanilhaHelper;
    }

}
