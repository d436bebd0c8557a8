package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.filtro.ItemSearchFilter;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;

import java.text.MessageFormat;

/**
 * Popup usada para exibir exclusivamente itens ativos
 */
public class ItemPopupSelecaoAtivoBeanImpl<Pojo extends Item, Filter extends ItemSearchFilter> extends ItemPopupSelecaoBeanImpl<Pojo, Filter> {
    private static final long serialVersionUID = 1505062326960675520L;

    /**
     * With a null filter the instanceof test is false, and the parent filters with no active
     * restriction. Otherwise, when isSomenteAtivos is set, the search string is prefixed with the
     * active-item clause. The work is done on the result of ClassUtil.copiaObjeto, which is then
     * installed as the filter.
     */
    @Override
    public String filtrar() {
        ItemSearchFilter isf;

        if (getFiltro() instanceof ItemSearchFilter) {
            isf = (ItemSearchFilter) getFiltro();

            // filtro restrito a itens ativos
            if (isf.isSomenteAtivos()) {
                // clona o filtro e joga no proprio
                isf = ClassUtil.copiaObjeto(isf);

                // Active-item clause. It is checked below as an exact match and as the prefix
                // "clause ( ", so a filter run twice does not wrap itself again.
                String filtroAtivos = "bloqueado: f*";

                // An empty search becomes just the clause. A search equal to the clause, or
                // already starting with it, is left as it is.
                if (NullUtil.isEmpty(isf.getStringPesquisa())) {
                    isf.setStringPesquisa(filtroAtivos);
                } else if (!isf.getStringPesquisa().equals(filtroAtivos)
                        && !isf.getStringPesquisa().startsWith(filtroAtivos + " ( ")) {
                    // Example: the search "abc" becomes "bloqueado: f* ( abc )". Run again, that
                    // string starts with the prefix and is kept unchanged.
                    isf.setStringPesquisa(MessageFormat.format("{0} ( {1} )", filtroAtivos, isf.getStringPesquisa()));
                }

                // The wrapped filter replaces the bean's filter, so the next call sees a string
                // that is already prefixed.
                setFiltro((Filter) isf);
            }
        }

        return super.filtrar();
    }
}
