/*
 * Narrows GenericCadastroFacade to ItemExtratoPrice types and adds an id lookup that forwards to
 * the inherited business object.
 */
package com.ats.venda.model.facade.telefonia.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.venda.model.bo.telefonia.ItemExtratoPriceBO;
import com.ats.venda.model.facade.telefonia.ItemExtratoPriceFacade;
import com.ats.venda.model.pojo.telefonia.ItemExtratoPrice;

public class ItemExtratoPriceFacadeImpl<Pojo extends ItemExtratoPrice> extends GenericCadastroFacade<Pojo> implements ItemExtratoPriceFacade<Pojo> {

    @Override
    public Pojo buscaPeloId(Long id) {
        // Throws ClassCastException unless getBo() holds an ItemExtratoPriceBO.
        return (Pojo) ((ItemExtratoPriceBO) getBo()).buscaPeloId(id);
    }
}
