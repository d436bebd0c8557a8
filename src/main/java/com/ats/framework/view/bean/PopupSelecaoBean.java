/*
 * Declares a selection popup that is both a dialog and a PopupHelper. It holds a SearchFilter
 * subtype, the selected pojo and a sortable table helper.
 */
package com.ats.framework.view.bean;

import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.helper.PopupHelper;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;

/**
 * Pojo is unbounded here, unlike SelecaoBean, which requires Persistent.
 */
public interface PopupSelecaoBean<Pojo, Filter extends SearchFilter> extends DialogoBean, PopupHelper {

    Filter getFiltro();

    void setFiltro(Filter filtro);

    Pojo getPojoSelecionado();

    void setPojoSelecionado(Pojo pojoSelecionado);

    TabelaOrdenavelHelper<Pojo> getTabelaOrdenavel();

}
