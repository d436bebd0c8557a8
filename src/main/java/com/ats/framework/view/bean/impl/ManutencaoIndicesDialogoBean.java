/*
 * Backs the dialog that shows the status of the text indexes and rebuilds one on request.
 * getStatusIndices keeps the facade's list in a RequestReference and reloads it when that
 * reference is absent or yields null. reindexa calls the facade, passes any exception to the
 * message service, then drops the cached list so the next read fetches fresh status. Confirmation
 * and cancellation only return null.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ManutencaoIndicesFacade;
import com.ats.framework.model.pojo.SumarioIndice;
import com.ats.framework.util.RequestReference;

import java.util.List;

import javax.annotation.Resource;

/**
 * Diálogo para a manutenção dos índices textuais.
 * 
 * 
 */
public class ManutencaoIndicesDialogoBean extends AbstractDialogoBean {

    private static final long serialVersionUID = 3466317131972143987L;
    private ManutencaoIndicesFacade manutencaoIndicesFacade;
    private RequestReference<List<SumarioIndice>> statusIndices;

    /**
     * Retorna o status dos índices textuais.
     *
     * @return a lista de sumários de índices.
     */
    public List<SumarioIndice> getStatusIndices() {
        // A missing reference and a reference whose value is null both lead to a reload from the
        // facade.
        List<SumarioIndice> lista = this.statusIndices == null ? null : this.statusIndices.get();
        if (lista == null) {
            lista = this.getManutencaoIndicesFacade().listaStatusIndices();
            this.statusIndices = new RequestReference<List<SumarioIndice>>(lista);
        }
        return lista;
    }

    /**
     * Reindexa o índice em questão.
     *
     * @param sumario
     *            o sumário do índice.
     */
    public void reindexa(SumarioIndice sumario) {
        try {
            this.getManutencaoIndicesFacade().reindexa(sumario);
        } catch (Exception e) {
            this.getMsgService().exception(e);
        }
        // Runs whether or not reindexing failed, so the status is read again after either outcome.
        this.statusIndices = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String executaConfirmacao() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String executaCancelamento() {
        return null;
    }

    // Getters e Setters

    public ManutencaoIndicesFacade getManutencaoIndicesFacade() {
        // Fails with ConfigurationException instead of returning null when no facade was injected.
        if (manutencaoIndicesFacade == null)
            throw new ConfigurationException("Fachada de manuten\u00e7\u00e3o de \u00edndices n\u00e3o informada.");
        return manutencaoIndicesFacade;
    }

    @Resource(name = "manutencaoIndicesFacade")
    public void setManutencaoIndicesFacade(ManutencaoIndicesFacade manutencaoIndicesFacade) {
        this.manutencaoIndicesFacade = manutencaoIndicesFacade;
    }

}
