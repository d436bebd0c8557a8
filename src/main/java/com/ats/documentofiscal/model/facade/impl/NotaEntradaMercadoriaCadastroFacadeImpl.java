/*
 * Entry merchandise note facade that inherits the entry document behaviour and adds a lookup that
 * also loads each item's grade and seriaisDigitados properties through an injected ItemNotaBO.
 */
package com.ats.documentofiscal.model.facade.impl;

import com.ats.documentofiscal.model.bo.ItemNotaBO;
import com.ats.documentofiscal.model.facade.NotaEntradaMercadoriaCadastroFacade;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.framework.exception.ConfigurationException;

public class NotaEntradaMercadoriaCadastroFacadeImpl<Pojo extends NotaEntradaMercadoria> extends DocumentoEntradaCadastroFacadeImpl<Pojo>
        implements NotaEntradaMercadoriaCadastroFacade<Pojo> {

    private static final long serialVersionUID = 3474403247220421880L;

    private ItemNotaBO<ItemNota> itemNotaBO;

    public ItemNotaBO<ItemNota> getItemNotaBO() {
        if (itemNotaBO == null) {
            throw new ConfigurationException("BO de itens de nota não informado.");
        }
        return itemNotaBO;
    }

    public void setItemNotaBO(ItemNotaBO<ItemNota> itemNotaBO) {
        this.itemNotaBO = itemNotaBO;
    }

    @Override
    public Pojo busca(Pojo pojo) {
        pojo = super.busca(pojo);

        // A note that is not found comes back as null untouched; the item BO is fetched only
        // inside the loop, so a missing ItemNotaBO fails only for a note with at least one item.
        if (pojo != null) {
            for (ItemNota item : pojo.getItens()) {
                getItemNotaBO().inicializaPropriedade(item, "grade");
                getItemNotaBO().inicializaPropriedade(item, "seriaisDigitados");
            }

            return pojo;
        }
        return pojo;
    }

}
