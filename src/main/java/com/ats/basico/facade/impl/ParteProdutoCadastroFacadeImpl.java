/*
 * Registration facade for product parts that forwards two calls to the part BO. One checks by part
 * id whether a part may be changed or deleted; the other looks a part up by code.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.ParteProdutoCadastroFacade;
import com.ats.basico.model.bo.ParteProdutoBO;
import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class ParteProdutoCadastroFacadeImpl<Pojo extends ParteProduto> extends GenericCadastroFacade<Pojo> implements ParteProdutoCadastroFacade<Pojo> {

    @Override
    public void validaAlteracaoExclusao(Long parteId) {
        // Returns nothing, so the BO can signal a refusal only by throwing.
        this.getParteProdutoBO().validaAlteracaoExclusao(parteId);
    }
    
    @Override
    public ParteProduto buscaPeloCodigo(String codigo) {
        // buscaPeloCodigo maps to the BO's buscaParteProduto, and its result is returned as is.
        return this.getParteProdutoBO().buscaParteProduto(codigo);
    }
    
    @SuppressWarnings("unchecked")
    private ParteProdutoBO<ParteProduto> getParteProdutoBO() {
        return (ParteProdutoBO<ParteProduto>) this.getBo();
    }    
}
