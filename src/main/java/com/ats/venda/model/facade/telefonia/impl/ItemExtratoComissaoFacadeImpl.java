/*
 * Narrows GenericCadastroFacade to ItemExtratoComissao types and adds buscaPeloId, which forwards
 * the id to the business object held by the base class.
 */
package com.ats.venda.model.facade.telefonia.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.venda.model.bo.telefonia.ItemExtratoComissaoBO;
import com.ats.venda.model.facade.telefonia.ItemExtratoComissaoFacade;
import com.ats.venda.model.pojo.telefonia.ItemExtratoComissao;

public class ItemExtratoComissaoFacadeImpl<Pojo extends ItemExtratoComissao> extends GenericCadastroFacade<Pojo>
        implements ItemExtratoComissaoFacade<Pojo> {

    @Override
    public Pojo buscaPeloId(Long itemExtratoComissaoId) {
        // getBo() must hold an ItemExtratoComissaoBO, or this cast throws ClassCastException.
        return (Pojo) ((ItemExtratoComissaoBO) getBo()).buscaPeloId(itemExtratoComissaoId);
    }
}
