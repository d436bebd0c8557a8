/*
 * Selection popup for locations; its only addition lets callers restrict the filter to active
 * locations.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.filtro.LocalizacaoSearchFilter;
import com.ats.framework.view.bean.impl.PopupSelecaoBeanImpl;

public class LocalizacaoPopupSelecaoBeanImpl<Pojo extends Localizacao,
        Filter extends LocalizacaoSearchFilter>
        extends PopupSelecaoBeanImpl<Pojo, Filter> {

    private static final long serialVersionUID = -140596195205988093L;

    public LocalizacaoPopupSelecaoBeanImpl() {
        super();
    }

    public void setModoMovimentacao(boolean modoMovimentacao) {
        // true limits the filter to active locations, and false turns that restriction off.
        getFiltro().setSomenteAtivos(modoMovimentacao);
    }

}
