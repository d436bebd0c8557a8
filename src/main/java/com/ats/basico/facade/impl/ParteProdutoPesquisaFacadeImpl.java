/*
 * Search facade for product parts over a plain SearchFilter. It adds only the change-or-deletion
 * validation by part id, which it passes unchanged to the part BO.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.ParteProdutoPesquisaFacade;
import com.ats.basico.model.bo.ParteProdutoBO;
import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.pojo.SearchFilter;

public class ParteProdutoPesquisaFacadeImpl<Pojo extends ParteProduto> extends PesquisaLuceneFacadeImpl<Pojo, SearchFilter> implements ParteProdutoPesquisaFacade<Pojo> {

    @Override
    public void validaAlteracaoExclusao(Long parteId) {
        this.getParteProdutoBO().validaAlteracaoExclusao(parteId);
    }
    
    /**
     * Unchecked cast of the inherited BO; a BO of another type fails with ClassCastException on
     * the first call.
     */
    @SuppressWarnings("unchecked")
    private ParteProdutoBO<ParteProduto> getParteProdutoBO() {
        return (ParteProdutoBO<ParteProduto>) this.getBo();
    }    
}
