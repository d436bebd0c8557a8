/*
 * Feeds ChaveValorSelectItemHelper the key/value pairs it turns into select items, taken from the
 * ImpostoItemBO's active entries.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.ImpostoItemBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.view.helper.impl.ChaveValorSelectItemHelper;

import java.util.Collection;

public class ImpostoItemSelectItemHelperImpl
                extends ChaveValorSelectItemHelper {

    private static final long serialVersionUID = 1792609874335097457L;

    /**
     * The cast requires the configured BO to be an ImpostoItemBO; any other type throws
     * ClassCastException here.
     */
    protected Collection<ChaveValor> listaChaveValor() {
        return ((ImpostoItemBO) getBo()).listaAtivosChaveValor();
    }
}
