/*
 * A report facade whose filters are absolute-layout filters, with conversion of a JSON string into
 * such a filter.
 */
package com.ats.relatorio.facade;

import com.ats.relatorio.model.pojo.FiltroLayoutAbsoluto;
import com.ats.relatorio.model.pojo.Relatorio;

public interface LayoutAbsolutoRelatorioFacade<Pojo extends Relatorio, Filtro extends FiltroLayoutAbsoluto> extends RelatorioFacade<Pojo, Filtro> {

    public Filtro jsonParaFiltro(String json);

}
