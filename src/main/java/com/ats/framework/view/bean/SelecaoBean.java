/*
 * Declares a dialog for choosing Persistent rows. The filter, a sortable table helper and a
 * filtrar action returning String drive it.
 */
package com.ats.framework.view.bean;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;

public interface SelecaoBean<Pojo extends Persistent, Filter extends SearchFilter> extends DialogoBean {

    Filter getFiltro();

    void setFiltro(Filter filtro);

    TabelaOrdenavelHelper<Pojo> getTabelaOrdenavel();

    public String filtrar();

}
