package com.ats.basico.view.bean.helper.impl;

import com.ats.basico.facade.ItemCadastroFacade;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;

import java.util.List;

/**
 * Minimal helper that exposes only the standard prices. Unlike ItemFormHelper, it does not sort
 * the list; it only clears it on display, and its recording hook does nothing.
 */
public class ItemPrecoPadraoFormHelper<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends Item> extends AbstractFormHelper<Bean, Pojo> {

    private ItemCadastroFacade<Pojo> facade;
    private List<TabelaPrecoItem> precosPadrao;
    private ItemBO<Pojo> bo;

    /**
     * Loaded from the facade on first access and cached until setPrecosPadrao(null) or the next
     * display.
     */
    public List<TabelaPrecoItem> getPrecosPadrao() {
        if (precosPadrao == null) {
            precosPadrao = getFacade().getPrecosPadrao(getPojo());
        }
        return precosPadrao;
    }

    public void setPrecosPadrao(List<TabelaPrecoItem> precosPadrao) {
        this.precosPadrao = precosPadrao;
    }

    @Override
    public void processaParaExibicao() {
        precosPadrao = null;
    }

    @Override
    public void processaParaGravacao() {
    }

    public ItemCadastroFacade<Pojo> getFacade() {
        if (facade == null) {
            throw new ConfigurationException("Fachada de cadastro não configurada.");
        }
        return facade;
    }

    public void setFacade(ItemCadastroFacade<Pojo> facade) {
        this.facade = facade;
    }

    public ItemBO<Pojo> getBo() {
        if (bo == null) {
            throw new ConfigurationException("BO de cadastro não configurado.");
        }
        return bo;
    }

    public void setBo(ItemBO<Pojo> bo) {
        this.bo = bo;
    }
}
