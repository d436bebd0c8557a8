/*
 * Adds to the simple query a sortable table helper typed on the row type, plus executaConsulta and
 * reiniciaConsulta.
 */
package com.ats.framework.view.bean;

import com.ats.framework.view.helper.TabelaOrdenavelHelper;

public interface ConsultaPaginavelBean<Filtro, Valor> extends ConsultaSimplesBean<Filtro, Valor> {

    TabelaOrdenavelHelper<Valor> getTabelaOrdenavel();

    String executaConsulta();

    public String reiniciaConsulta();

}
