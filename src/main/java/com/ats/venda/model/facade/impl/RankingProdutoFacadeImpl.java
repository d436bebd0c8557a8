/*
 * Forwards filter creation and ranking updates to a RankingProdutoService. The container injects
 * it under the resource name rankingProdutoService through the annotated setter. Both operations
 * go through getService, so each throws ConfigurationException until that injection has happened.
 */
package com.ats.venda.model.facade.impl;

import com.ats.venda.model.facade.RankingProdutoFacade;
import com.ats.venda.model.pojo.filtro.RankingProdutoFilter;
import com.ats.venda.service.consulta.curvaabc.RankingProdutoService;
import com.ats.framework.exception.ConfigurationException;

import javax.annotation.Resource;

public class RankingProdutoFacadeImpl implements RankingProdutoFacade{

    private RankingProdutoService service;
    
    @Override
    public RankingProdutoFilter criaFiltro() {
        return getService().criaFiltro();
    }

    @Override
    public void atualizaRanking(RankingProdutoFilter filtro) {
        getService().atualizaRanking(filtro);
    }

    /**
     * @return the service
     */
    public RankingProdutoService getService() {
        if(service == null)
            throw new ConfigurationException("Serviço de ranking de produtos não informado.");
        return service;
    }

    /**
     * @param service the service to set
     */
    @Resource(name="rankingProdutoService")
    public void setService(RankingProdutoService service) {
        this.service = service;
    }

}
